/*
 * File helpers built on two cores. deleteDir removes a tree recursively, and the deleteFile,
 * cleanDir and clearDir variants route to it. write copies a stream to a path, creating parent
 * folders and closing the stream, and writeString, saveBitmap, copy and copyDir all go through it.
 * unzip extracts an archive and refuses entries whose resolved path leaves the target folder.
 */
package video.base.core.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import video.core.base.util.io.IoUtils;

/**
 * File and directory helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes the directory's contents; with deleteSelf also the directory itself. */
    public static boolean deleteDir(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            // A null or missing directory counts as already deleted.
            return true;
        }
        boolean ok = true;
        // listFiles gives null for a non-directory or on an I/O error; the directory is then
        // treated as empty.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // &= does not short-circuit, so every child is still tried after one fails, and
                // the result is false if any of them failed.
                ok &= child.isDirectory() ? deleteDir(child, true) : child.delete();
            }
        }
        // The directory's own delete is attempted even when a child failed; it then fails anyway,
        // because the directory is not empty.
        return deleteSelf ? dir.delete() && ok : ok;
    }

    /** Empties the directory, keeping it, or the directory too with deleteSelf. */
    public static void cleanDir(File dir, boolean deleteSelf) {
        deleteDir(dir, deleteSelf);
    }

    /** Empties the directory and keeps it. */
    public static void clearDir(File dir) {
        deleteDir(dir, false);
    }

    public static boolean deleteFile(File file) {
        // Null and missing files count as success; directories go through deleteDir with their own
        // folder removed.
        return file == null || !file.exists() || (file.isDirectory() ? deleteDir(file, true) : file.delete());
    }

    /** A directory's contents go too; with deleteSelf false a directory itself is kept. */
    public static boolean deleteFile(File file, boolean deleteSelf) {
        // deleteSelf only matters for directories; a plain file is always deleted.
        if (file != null && file.isDirectory()) {
            return deleteDir(file, deleteSelf);
        }
        return deleteFile(file);
    }

    public static boolean deletePath(String path) {
        return path == null || deleteFile(new File(path));
    }

    /** -1 for a missing file. */
    public static long getFileSize(File file) {
        // -1 separates a missing file from an existing empty one, which gives 0.
        return file != null && file.exists() ? file.length() : -1;
    }

    public static void writeString(String text, File file) throws IOException {
        // A false from write is turned into an IOException, so callers cannot miss the failure.
        if (!write(file.getPath(), new java.io.ByteArrayInputStream(text.getBytes("UTF-8")))) {
            throw new IOException("could not write " + file.getPath());
        }
    }

    /** Writes the stream to the path, creating its folder, and closes the stream. */
    public static boolean write(String path, InputStream in) {
        File file = new File(path);
        File parent = file.getParentFile();
        // When the folder cannot be made, the input is still closed, since write owns the stream
        // in every case.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            IoUtils.closeQuietly(in);
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            IoUtils.copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Both streams are closed on success and failure alike; callers must not reuse the
            // stream they passed in.
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
        }
    }

    /** Writes the bitmap as a JPEG to the path; false when it could not be written. */
    public static boolean saveBitmap(String path, android.graphics.Bitmap bitmap) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // The bitmap is compressed into memory at JPEG quality 90 first; a null bitmap or a failed
        // compress short-circuits, so no file is created.
        return bitmap != null && bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, bytes)
                && write(path, new java.io.ByteArrayInputStream(bytes.toByteArray()));
    }

    public static boolean copy(String from, String to) {
        try {
            // A missing source throws FileNotFoundException, an IOException, and gives false;
            // write closes the stream it is handed.
            return write(to, new FileInputStream(from));
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the directory's contents into another directory, merging with what is there. */
    public static boolean copyDir(String from, String to) {
        File src = new File(from);
        File[] children = src.listFiles();
        // A source that is not a readable directory fails the whole copy.
        if (children == null) {
            return false;
        }
        boolean ok = true;
        for (File child : children) {
            String target = to + File.separator + child.getName();
            if (child.isDirectory()) {
                // Subfolders are created up front, so empty source folders also appear in the
                // target.
                new File(target).mkdirs();
                ok &= copyDir(child.getPath(), target);
            } else {
                ok &= copy(child.getPath(), target);
            }
        }
        return ok;
    }

    public static boolean unzip(String zipPath, String dir) {
        try {
            // The inner unzip closes the file stream.
            unzip(new FileInputStream(zipPath), dir);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Extracts the zip stream into the folder; entries may not leave it. Closes the stream. */
    public static void unzip(InputStream in, String dir) throws IOException {
        File root = new File(dir);
        // The separator is appended so that a sibling folder sharing the prefix fails the check;
        // with a root of /data/out, an entry resolving to /data/out2/x or ../x is rejected.
        String rootPath = root.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(in);
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    // Extraction stops at the first such entry; files already written stay on
                    // disk.
                    throw new IOException("zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // The parent folder is made here because an archive may list a file before its
                    // folder entry, or have no folder entry at all.
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        // ZipInputStream only yields the current entry's bytes, so each entry's
                        // output file gets just its own content; only out is closed, so the zip
                        // stays open for the next entry.
                        IoUtils.copy(zip, out);
                    } finally {
                        IoUtils.closeQuietly(out);
                    }
                }
            }
        } finally {
            // Closing the ZipInputStream also closes the stream it wraps, which is why unzip takes
            // ownership of its input.
            IoUtils.closeQuietly(zip);
        }
    }
}
