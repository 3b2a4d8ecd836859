/*
 * Maps a file name or URL to a MIME type, and a file name to an attachment icon. getMimeType asks
 * Android's MimeTypeMap first and falls back to the MIME_TYPES table, while getIconResource uses
 * only the table. Both table lookups take the text from the last dot on, lowercase it, and compare
 * it with the first column.
 */
package com.ralleria.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ralleria.R;

public class MIMEUtils {
  /**
   * Each row is {lowercase extension with its leading dot, MIME type, drawable id}. Code reads
   * columns 0, 1 and 2 by index and casts them, so every row must keep that order and those types.
   * Several extensions share a type or an icon.
   */
  private final static Object[][] MIME_TYPES = {
      {".jpeg", "image/jpeg", R.drawable.ic_attachment_jpg},
      {".jpg", "image/jpeg", R.drawable.ic_attachment_jpg},
      {".png", "image/png", R.drawable.ic_attachment_png},
      {".bmp", "image/bmp", R.drawable.ic_attachment_bmp},
      {".gif", "image/gif", R.drawable.ic_attachment_gif},
      {".psd", "image/x-photoshop", R.drawable.ic_attachment_ps},
      {".ai", "application/postscript", R.drawable.ic_attachment_ai},
      {".webp", "image/webp", R.drawable.ic_attachment_webp},
      {".3gp", "video/3gpp", R.drawable.ic_attachment_video},
      {".mp4", "video/mp4", R.drawable.ic_attachment_video},
      {".avi", "video/x-msvideo", R.drawable.ic_attachment_video},
      {".mpeg", "video/mpeg", R.drawable.ic_attachment_video},
      {".mpg", "video/mpeg", R.drawable.ic_attachment_video},
      {".mpg4", "video/mp4", R.drawable.ic_attachment_video},
      {".mov", "video/quicktime", R.drawable.ic_attachment_video},
      {".rmvb", "audio/x-pn-realaudio", R.drawable.ic_attachment_video},
      {".wmv", "video/x-ms-wmv", R.drawable.ic_attachment_video},
      {".mkv", "video/x-matroska", R.drawable.ic_attachment_video},
      {".m4u", "video/vnd.mpegurl", R.drawable.ic_attachment_video},
      {".m4v", "video/x-m4v", R.drawable.ic_attachment_video},
      {".mpe", "video/mpeg", R.drawable.ic_attachment_video},
      {".asf", "video/x-ms-asf", R.drawable.ic_attachment_video},
      {".m3u", "audio/x-mpegurl", R.drawable.ic_attachment_audio},
      {".m4a", "audio/mp4a-latm", R.drawable.ic_attachment_audio},
      {".m4b", "audio/mp4a-latm", R.drawable.ic_attachment_audio},
      {".m4p", "audio/mp4a-latm", R.drawable.ic_attachment_audio},
      {".mp2", "audio/x-mpeg", R.drawable.ic_attachment_audio},
      {".mp3", "audio/x-mpeg", R.drawable.ic_attachment_audio},
      {".mpga", "audio/mpeg", R.drawable.ic_attachment_audio},
      {".ogg", "audio/ogg", R.drawable.ic_attachment_audio},
      {".wav", "audio/x-wav", R.drawable.ic_attachment_audio},
      {".wma", "audio/x-ms-wma", R.drawable.ic_attachment_audio},
      {".doc", "application/msword", R.drawable.ic_attachment_word},
      {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", R.drawable.ic_attachment_word},
      {".ppt", "application/vnd.ms-powerpoint", R.drawable.ic_attachment_ppt},
      {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation", R.drawable.ic_attachment_ppt},
      {".pps", "application/vnd.ms-powerpoint", R.drawable.ic_attachment_ppt},
      {".ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow", R.drawable.ic_attachment_ppt},
      {".xls", "application/vnd.ms-excel", R.drawable.ic_attachment_excel},
      {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", R.drawable.ic_attachment_excel},
      {".numbers", "application/x-iwork-numbers-sffnumbers", R.drawable.ic_attachment_numbers},
      {".pages", "application/x-iwork-pages-sffpages", R.drawable.ic_attachment_pages},
      {".key", "application/x-iwork-keynote-sffkey", R.drawable.ic_attachment_keynote},
      {".htm", "text/html", R.drawable.ic_attachment_html},
      {".html", "text/html", R.drawable.ic_attachment_html},
      {".xml", "text/plain", R.drawable.ic_attachment_html},
      {".pdf", "application/pdf", R.drawable.ic_attachment_pdf},
      {".rtf", "application/rtf", R.drawable.ic_attachment_rtf},
      {".log", "text/plain", R.drawable.ic_attachment_txt},
      {".txt", "text/plain", R.drawable.ic_attachment_txt},
      {".c", "text/plain", R.drawable.ic_attachment_default_file},
      {".h", "text/plain", R.drawable.ic_attachment_default_file},
      {".js", "application/x-javascript", R.drawable.ic_attachment_default_file},
      {".conf", "text/plain", R.drawable.ic_attachment_default_file},
      {".cpp", "text/plain", R.drawable.ic_attachment_default_file},
      {".msg", "application/vnd.ms-outlook", R.drawable.ic_attachment_default_file},
      {".wps", "application/vnd.ms-works", R.drawable.ic_attachment_default_file},
      {".java", "text/plain", R.drawable.ic_attachment_default_file},
      {".prop", "text/plain", R.drawable.ic_attachment_default_file},
      {".rc", "text/plain", R.drawable.ic_attachment_default_file},
      {".sh", "text/plain", R.drawable.ic_attachment_default_file},
      {".ics", "text/calendar", R.drawable.ic_attachment_ics},
      { ".md", "application/octet-stream", R.drawable.ic_attachment_md },
      {".rar", "application/x-rar-compressed", R.drawable.ic_attachment_rar_zip_7z},
      { ".tar", "application/x-tar", R.drawable.ic_attachment_rar_zip_7z },
      { ".tgz", "application/x-compressed", R.drawable.ic_attachment_rar_zip_7z },
      { ".z", "application/x-compress", R.drawable.ic_attachment_rar_zip_7z },
      { ".zip", "application/zip", R.drawable.ic_attachment_rar_zip_7z },
      { ".gtar", "application/x-gtar", R.drawable.ic_attachment_rar_zip_7z },
      { ".gz", "application/x-gzip", R.drawable.ic_attachment_rar_zip_7z },
  };

  private static String getMimeTypeFromTable(String fileName) {
    String type = "*/*";
    String end = "";
    // lastIndexOf means "archive.tar.gz" yields ".gz", while a dot in a folder name, as in
    // "v1.2/readme", yields "/readme", which matches no row.
    int dotIndex = fileName.lastIndexOf(".");
    if (dotIndex < 0) {
      return type;
    }
    // The suffix keeps its dot so it compares directly with the table keys; lowercasing makes
    // "Notes.MD" match ".md" and give application/octet-stream.
    end = fileName.substring(dotIndex, fileName.length()).toLowerCase();
    if (end == "")
      return type;
    for (int i = 0; i < MIME_TYPES.length; i++) {
      if (end.equals(MIME_TYPES[i][0])) {
        type = (String) (MIME_TYPES[i][1]);
      }
    }
    return type;
  }

  public static String getMimeType(String fileUrl) {
    String type = null;
    String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
    if (extension != null) {
      type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
    if (TextUtils.isEmpty(type)) {
      type = getMimeTypeFromTable(fileUrl);
    }
    return type;
  }

  /**
   * Uses the same suffix rule as getMimeTypeFromTable but returns the row's drawable, or the
   * default file icon when there is no dot or no match; e.g. "Deck.PPSX" gives the ppt icon.
   */
  public static int getIconResource(String fileName) {
    int resId = R.drawable.ic_attachment_default_file;
    String end = "";
    int dotIndex = fileName.lastIndexOf(".");
    if (dotIndex < 0) {
      return resId;
    }
    end = fileName.substring(dotIndex, fileName.length()).toLowerCase();
    if (end == "")
      return resId;
    for (int i = 0; i < MIME_TYPES.length; i++) {
      if (end.equals(MIME_TYPES[i][0])) {
        // The cast unboxes the Integer stored in the Object row.
        resId = (int) (MIME_TYPES[i][2]);
      }
    }
    return resId;
  }
}
