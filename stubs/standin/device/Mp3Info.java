// Part of the device stand-in: what a phone's media framework reads from an mp3 file, worked out from
// the file itself by walking its MPEG audio frame headers (Layer III; an ID3v2 tag and a Xing/Info
// frame are skipped).
package standin.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Mp3Info {
    static final int[] BITRATE_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    static final int[] BITRATE_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    static final int[] RATES = {44100, 48000, 32000};

    public int sampleRate, channels, frames, firstFrame = -1;
    public long samples;
    public byte[] data;

    /** Reads the whole stream; null when no Layer III frame is found. */
    public static Mp3Info read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        Mp3Info info = new Mp3Info();
        byte[] d = info.data = out.toByteArray();
        int pos = 0;
        if (d.length > 10 && d[0] == 'I' && d[1] == 'D' && d[2] == '3')
            pos = 10 + ((d[6] & 0x7f) << 21 | (d[7] & 0x7f) << 14 | (d[8] & 0x7f) << 7 | (d[9] & 0x7f));
        while (pos + 4 <= d.length) {
            int h = (d[pos] & 0xff) << 24 | (d[pos + 1] & 0xff) << 16 | (d[pos + 2] & 0xff) << 8 | (d[pos + 3] & 0xff);
            int version = h >> 19 & 3, bitrateIndex = h >> 12 & 15, rateIndex = h >> 10 & 3;
            if ((h & 0xffe00000) != 0xffe00000 || version == 1 || (h >> 17 & 3) != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            boolean v1 = version == 3;
            int rate = RATES[rateIndex] >> (v1 ? 0 : version == 2 ? 1 : 2);
            int length = (v1 ? 144000 * BITRATE_V1[bitrateIndex] : 72000 * BITRATE_V2[bitrateIndex]) / rate + (h >> 9 & 1);
            String tag = new String(d, pos + 4, Math.min(40, d.length - pos - 4), "ISO-8859-1");
            if (info.frames == 0 && info.firstFrame < 0 && (tag.contains("Xing") || tag.contains("Info"))) {
                info.firstFrame = pos + length; // the Xing/Info frame holds no audio
            } else {
                if (info.firstFrame < 0) info.firstFrame = pos;
                info.sampleRate = rate;
                info.channels = (h >> 6 & 3) == 3 ? 1 : 2;
                info.samples += v1 ? 1152 : 576;
                info.frames++;
            }
            pos += length;
        }
        return info.frames == 0 ? null : info;
    }

    public long durationMs() {
        return samples * 1000 / sampleRate;
    }
}
