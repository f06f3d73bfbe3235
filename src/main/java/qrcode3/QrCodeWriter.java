/*
 * Turns text into a QR code bit grid at least as large as the requested size. encode validates the
 * input, reads the correction level and margin from the hints, and has QrEncoder build the module
 * grid. renderMatrix then scales every module by one whole-number factor and centres the result.
 */
package qrcode3;

import bitgrid.BitGrid;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Map;

import qrencoder.ByteGrid;
import qrencoder.QrCode;
import qrencoder.QrEncoder;
import qrlevel.CorrectionLevel;

public final class QrCodeWriter {
    private static BitGrid renderMatrix(QrCode code, int width, int height, int quietZone) {
        ByteGrid input = code.getMatrix();
        if (input != null) {
            int inputWidth = input.getWidth();
            int inputHeight = input.getHeight();
            // Code size in modules, counting the quiet zone on both sides.
            int qrWidth = (quietZone * 2) + inputWidth;
            int qrHeight = (quietZone * 2) + inputHeight;
            // The output never shrinks below the code size, so a requested width or height of 0
            // gives a scale of 1.
            int outputWidth = Math.max(width, qrWidth);
            int outputHeight = Math.max(height, qrHeight);
            // Largest integer scale that fits both axes; for example, a 21-module code with
            // quietZone 4 is 29 wide, and a 100 by 100 request gives 100/29 = 3.
            int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
            // Centring ignores the quiet zone: (100 - 21*3)/2 = 18, so the zone is simply the
            // blank space left around the code.
            int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
            int topPadding = (outputHeight - (inputHeight * multiple)) / 2;
            BitGrid bitMatrix = new BitGrid(outputWidth, outputHeight);
            int inputY = 0;
            int codeY = topPadding;
            while (inputY < inputHeight) {
                int codeX = leftPadding;
                for (int inputX = 0; inputX < inputWidth; inputX++) {
                    // Only cells equal to 1 are drawn, each as a multiple-by-multiple block.
                    if (input.get(inputX, inputY) == 1) {
                        bitMatrix.setRegion(codeX, codeY, multiple, multiple);
                    }
                    codeX += multiple;
                }
                codeY += multiple;
                inputY++;
            }
            return bitMatrix;
        }
        // A code with no matrix cannot be rendered.
        throw new IllegalStateException();
    }

    public BitGrid encode(String contents, BarcodeFormat format, int width, int height, Map hints) throws WriterException {
        int margin;
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        } else if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + "x" + height);
        } else {
            // Defaults are level L and a quiet zone of four modules.
            CorrectionLevel errorCorrectionLevel = CorrectionLevel.L;
            int quietZone = 4;
            if (hints != null) {
                if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                    // The hint is turned into a string with toString and looked up by name.
                    errorCorrectionLevel = CorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
                }
                if (hints.containsKey(EncodeHintType.MARGIN)) {
                    // A MARGIN hint whose string is not an integer throws NumberFormatException
                    // here.
                    quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
                }
                // margin ends up equal to quietZone in both branches.
                margin = quietZone;
            } else {
                margin = 4;
            }
            // The hints are passed on to the encoder as well.
            return renderMatrix(QrEncoder.encode(contents, errorCorrectionLevel, hints), width, height, margin);
        }
    }
}
