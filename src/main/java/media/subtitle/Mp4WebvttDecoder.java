/*
 * Parses a byte range as a run of boxes, each with an 8-byte header whose first value is the box
 * size including that header. Top-level cue boxes are turned into cues by walking their child
 * boxes, other top-level boxes are skipped, and every cue from one call reaches the output
 * together in a single object.
 */
package media.subtitle;

import j7.r_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o5.f0_2;
import o5.n_2;
import o5.u0_2;

import media.subtitle.e_2;

public final class Mp4WebvttDecoder implements r_2 {

    private final f0_2 buffer = new f0_2();

    @Override
    public int c() {
        return 2;
    }

    /**
     * boxLength excludes the cue box's own header, and each child must fit in what is left:
     * boxLength 30 with a child of size 20 (payload 12) leaves 10, so the next child can be at
     * most 10 bytes.
     */
    private static n5.a_2 parseCueBox(f0_2 parsableByteArray, int boxLength) {
        CharSequence text = null;
        n5.a_2.b_2 builder = null;
        for (int remainingBoxLength = boxLength; remainingBoxLength > 0; ) {
            o5.a_2.b(remainingBoxLength >= 8, "Incomplete vtt cue box header found.");
            int size = parsableByteArray.q();
            int type = parsableByteArray.q();
            int bytesRead = 8;
            int payloadLength = size - 8;
            o5.a_2.b(size >= 8 && payloadLength <= remainingBoxLength - 8,
                    "Invalid vtt cue box size found.");
            String payload = u0_2.I(parsableByteArray.e(),
                    parsableByteArray.f(), payloadLength);
            parsableByteArray.X(payloadLength);
            bytesRead += payloadLength;
            remainingBoxLength -= bytesRead;
            // If a child type repeats, the later box replaces the earlier builder or text.
            if (type == 1937011815) { // 'sttg' settings box
                builder = e_2.p(payload);
            } else if (type == 1885436268) { // 'payl' payload box
                text = e_2.r(null, payload.trim(), Collections.emptyList());
            }
        }
        if (text == null) {
            text = "";
        }
        // Without a settings box the cue is built from the text alone through e_2.m.
        return builder != null ?
                builder.o(text).a() :
                e_2.m(text);
    }

    @Override
    public void a(byte[] data, int offset, int length, r_2.b_2 outputOptions, n_2 output) {
        buffer.U(data, length + offset);
        buffer.W(offset);

        List cues = new ArrayList();
        while (buffer.a() > 0) {
            o5.a_2.b(buffer.a() >= 8, "Incomplete Mp4Webvtt Top Level box header found.");
            int boxSize = buffer.q();
            int boxType = buffer.q();
            o5.a_2.b(boxSize >= 8 && boxSize - 8 <= buffer.a(),
                    "Invalid Mp4Webvtt Top Level box size found.");
            if (boxType == 1987343459) { // 'vttc' cue box
                cues.add(parseCueBox(buffer, boxSize - 8));
            } else {
                buffer.X(boxSize - 8);
            }
        }

        output.accept(new j7.e_2(cues, -9223372036854775807L, -9223372036854775807L));
    }

}
