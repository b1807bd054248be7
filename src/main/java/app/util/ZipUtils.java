/*
 * Extracts every entry of a zip archive under a destination directory, creating parent directories
 * as needed and copying each file entry through an 8 KB buffer. An entry whose canonical path
 * falls outside the destination stops extraction with ZipException, and a directory that cannot be
 * created stops it with FileNotFoundException. Files written before the failure are left in place.
 * Both the archive stream and each output stream are closed in finally blocks, even when an
 * exception is thrown.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public abstract class ZipUtils {
    public static void unzip(File archive, File destination) throws IOException {
        ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(archive)));

        try {
            byte[] buffer = new byte[8192];

            for(ZipEntry entry = zipStream.getNextEntry(); entry != null; entry = zipStream.getNextEntry()) {
                String name = entry.getName();
                File target = new File(destination, name);
                // Rejects entries that would resolve outside the destination directory.
                if (!target.getCanonicalPath().startsWith(destination.getCanonicalPath() + File.separator)) {
                    // With destination /data/out, entry "../x" resolves to /data/x, which lacks
                    // the "/data/out/" prefix; the appended separator also rejects a sibling such
                    // as /data/outside.
                    throw new ZipException("Illegal name: " + name);
                }

                // A file entry needs its parent directory before FileOutputStream can open it;
                // archives need not list directory entries first.
                File directory = entry.isDirectory() ? target : target.getParentFile();
                if (!directory.isDirectory() && !directory.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + directory.getAbsolutePath());
                }

                if (!entry.isDirectory()) {
                    // An existing file at the target is truncated and overwritten.
                    FileOutputStream output = new FileOutputStream(target);

                    try {
                        while(true) {
                            // Here -1 means the end of the current entry only; getNextEntry then
                            // moves on to the next one.
                            int read = zipStream.read(buffer);
                            if (read == -1) {
                                break;
                            }

                            output.write(buffer, 0, read);
                        }
                    } finally {
                        output.close();
                    }
                }
            }
        } finally {
            zipStream.close();
        }

    }
}
