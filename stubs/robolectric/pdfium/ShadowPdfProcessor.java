package pdfium;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native PDF library (pdfium) behind android.graphics.pdf.PdfRenderer, which
 * Robolectric does not have: it counts the file's pages, gives each page the size of its
 * MediaBox (in points, as pdfium does) and leaves the rendered bitmap blank. PdfRenderer's own
 * Java code runs as on a device. Registered for every run in src/test/resources/robolectric.properties.
 */
@Implements(value = PdfProcessor.class, isInAndroidSdk = false)
public class ShadowPdfProcessor {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b(?!s)");
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)");

    private final List<int[]> pages = new ArrayList<>();

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        // not closed here: the descriptor stays the renderer's to close
        String pdf = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        if (!pdf.startsWith("%PDF")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        Matcher page = PAGE.matcher(pdf);
        int[] size = {612, 792};
        while (page.find()) {
            // the page object's own MediaBox; else the one before
            Matcher box = BOX.matcher(pdf).region(Math.max(pdf.lastIndexOf("obj", page.start()), 0),
                    Math.max(pdf.indexOf("endobj", page.start()), page.end()));
            if (box.find()) {
                size = new int[] {(int) (Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1))),
                        (int) (Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2)))};
            }
            pages.add(size);
        }
    }

    @Implementation
    protected int getNumPages() {
        return pages.size();
    }

    @Implementation
    protected int getPageWidth(int page) {
        return pages.get(page)[0];
    }

    @Implementation
    protected int getPageHeight(int page) {
        return pages.get(page)[1];
    }

    @Implementation
    protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean forPrinting) {
    }

    @Implementation
    protected void retainPage(int page) {
    }

    @Implementation
    protected void releasePage(int page) {
    }

    @Implementation
    protected void ensurePdfDestroyed() {
    }
}
