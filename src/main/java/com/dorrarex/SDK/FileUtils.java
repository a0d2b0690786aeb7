package com.dorrarex.SDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    /**
     * Extracts the entries of zipFile that filter accepts (all of them when filter is null) into
     * destDir, creating the folders they need. The filter is asked with destDir and the entry's
     * name. Returns false when the file cannot be read as a zip or an entry cannot be written.
     */
    public static boolean unzip(File zipFile, String destDir, FilenameFilter filter) {
        File dest = new File(destDir);
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // The filter sees the entry's whole path inside the zip, such as "a/b/keep.html",
                // not just the last name.
                if (filter != null && !filter.accept(dest, entry.getName())) {
                    continue;
                }
                // Entry names are taken as paths relative to destDir, slashes included.
                File out = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A zip need not hold entries for its folders: "css/card.css" alone still needs
                // css/ created here.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry);
                     OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    // With a non-empty buffer, read returns -1 only at the end of the entry, so
                    // this copies the whole entry.
                    while ((count = in.read(buffer)) > 0) {
                        os.write(buffer, 0, count);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Logger.e("FileUtils", "unzip %s failed: %s", zipFile, e);
            return false;
        }
    }
}
