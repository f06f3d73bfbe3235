/*
 * Maps a MIME type string to a drawable id from DrawableIds. iconFor first looks the string up in
 * a fixed table, then tries the audio and video icons through q_2.a0, and finally returns
 * fileOther. The single INSTANCE uses the static table, which is built once at class load.
 */
package app.image.compose;

import app.res.DrawableIds;

import java.util.Map;

import kotlin.TuplesKt;

import t41.w0_2;

import x71.q_2;

/**
 * Maps MIME types to their corresponding icon resources.
 * 
 */
public final class MimeTypeMapper {
    public static final MimeTypeMapper INSTANCE = new MimeTypeMapper();
    
    private MimeTypeMapper() {}
    
    /**
     * Keys must equal the looked-up string. Four keys lead to fileMov: video/mov, quicktime,
     * video/quicktime and video/mp4. So video/mp4 yields fileMov, and only the exact string mp4
     * yields fileMp4.
     */
    private static final Map iconsByMimeType = w0_2.l(TuplesKt.to("application/pdf", DrawableIds.filePdf),
            TuplesKt.to("text/comma-separated-values",DrawableIds.fileCsv),
            TuplesKt.to("application/tar", DrawableIds.fileTar),
            TuplesKt.to("application/zip", DrawableIds.fileZip),
            TuplesKt.to("application/vnd.rar", DrawableIds.fileRar),
            TuplesKt.to("application/x-7z-compressed", DrawableIds.file7z),
            TuplesKt.to("application/msword", DrawableIds.fileDoc),
            TuplesKt.to("application/vnd.openxmlformats-officedocument.wordprocessingml.document", DrawableIds.fileDocx),
            TuplesKt.to("text/plain", DrawableIds.fileTxt),
            TuplesKt.to("application/rtf", DrawableIds.fileRtf),
            TuplesKt.to("text/html", DrawableIds.fileHtml),
            TuplesKt.to("text/markdown", DrawableIds.fileMarkdown),
            TuplesKt.to("application/vnd.oasis.opendocument.text", DrawableIds.fileOdt),
            TuplesKt.to("application/vnd.ms-excel", DrawableIds.fileXls),
            TuplesKt.to("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", DrawableIds.fileXlsx),
            TuplesKt.to("application/vnd.ms-powerpoint", DrawableIds.filePpt),
            TuplesKt.to("application/vnd.openxmlformats-officedocument.presentationml.presentation", DrawableIds.filePptx),
            TuplesKt.to("video/mov", DrawableIds.fileMov),
            TuplesKt.to("mp4", DrawableIds.fileMp4),
            TuplesKt.to("audio/m4a", DrawableIds.fileM4a),
            TuplesKt.to("audio/mp3", DrawableIds.fileMp3),
            TuplesKt.to("audio/aac", DrawableIds.fileAac),
            TuplesKt.to("quicktime", DrawableIds.fileMov),
            TuplesKt.to("video/quicktime", DrawableIds.fileMov),
            TuplesKt.to("video/mp4", DrawableIds.fileMov)
    );
    
    public final int iconFor(String str) {
        // Null never reaches the table and gets fileOther.
        if (str == null) {
            return DrawableIds.fileOther;
        }
        
        // Example: application/zip hits the table and returns fileZip without reaching the
        // fallbacks.
        Integer icon = (Integer) iconsByMimeType.get(str);
        if (icon != null) {
            return icon.intValue();
        } else
            
        if (q_2.a0(str, "audio", false, 2, null)) {
            return DrawableIds.fileAudio;
        } else
            
        if (q_2.a0(str, "video", false, 2, null)) {
            return DrawableIds.fileVideo;
        } else {
            // Strings rejected by both q_2.a0 checks get fileOther, the same as null.
            return DrawableIds.fileOther;
        }
    }
}
