package com.garnelix.ue.howhigh.manager

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Writes the given files as flat entries into one zip archive.
 */
object ZipManager {

    /**
     * Zips the given files into a single zip file at zipOutputFile.
     */
    @Throws(IOException::class)
    fun zipFiles(files: List<File>, zipOutputFile: String) {
        /*
         * To create a zip file, use
         *
         * ZipOutputStream(OutputStream out)
         * constructor of ZipOutputStream class.
         *
         */

        // create object of FileOutputStream
        val fout = FileOutputStream(zipOutputFile)

        // create object of ZipOutputStream from FileOutputStream
        val zout = ZipOutputStream(fout)
        for (file in files) {
            addFileToZip(file, zout)
        }
        zout.flush()
        // Closing writes the archive's closing directory and also closes the underlying file
        // stream.
        zout.close()
    }

    @Throws(IOException::class)
    private fun addFileToZip(inputFile: File, zout: ZipOutputStream) {
        // Copies in 1 KB chunks, so memory use does not grow with file size.
        val buffer = ByteArray(1024)

        // create object of FileInputStream for source file
        val fin = FileInputStream(inputFile)

        // begin a new ZipEntry named after the source file
        val entry = ZipEntry(inputFile.name)
        // Entries use only the file name, so two files with the same name in different folders
        // give a duplicate entry and ZipException.
        zout.putNextEntry(entry)
        var length: Int
        // read returns -1 at end of file; the loop stops at that or at 0.
        while (fin.read(buffer).also { length = it } > 0) {
            zout.write(buffer, 0, length)
        }

        // close the InputStream
        fin.close()
    }
}
