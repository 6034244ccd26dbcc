package app.profile;

import app.text.helpers.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts every entry of zipPath under destDir. The 32 KB buffer is shared, so one instance must
 * not extract from two threads.
 */
public class ZipFileExtractor {
    public byte[] buffer = new byte[32768];
    public String destDir;
    public String zipPath;

    public ZipFileExtractor(String path, String destinationDir) {
        this.zipPath = path;
        this.destDir = destinationDir;
        // Creates the destination directory up front.
        ensureDirectory("");
    }

    public boolean extract() {
        try {
            FileInputStream fis = new FileInputStream(this.zipPath);
            ZipInputStream zis = new ZipInputStream(fis);
            while (true) {
                ZipEntry ze = zis.getNextEntry();
                if (ze != null) {
                    if (ze.isDirectory()) {
                        ensureDirectory(ze.getName());
                    } else {
                        File outFile = new File(String.format("%s/%s", this.destDir, ze.getName()));
                        // skip entries that would be written outside the destination directory
                        if (!outFile.getCanonicalPath().startsWith(new File(this.destDir).getCanonicalPath() + File.separator)) {
                            zis.closeEntry();
                            continue;
                        }
                        FileOutputStream fos = new FileOutputStream(outFile);
                        try {
                            while (true) {
                                int read = zis.read(this.buffer);
                                if (read != -1) {
                                    fos.write(this.buffer, 0, read);
                                } else {
                                    break;
                                }
                            }
                        } finally {
                            fos.close();
                        }
                        zis.closeEntry();
                    }
                } else {
                    zis.close();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void ensureDirectory(String subPath) {
        File f = new File(StringHelper.appendTwoStrings(new StringBuilder(this.destDir), File.separator, subPath));
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }
}
