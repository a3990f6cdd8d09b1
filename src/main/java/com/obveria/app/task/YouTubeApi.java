package com.obveria.app.task;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.api.a.b.o;
import com.google.api.a.b.q;
import com.google.api.services.youtube.YouTube;
import com.obveria.app.AppClass;
import com.obveria.app.helpers.AppConstants;

import java.security.MessageDigest;

/**
 * Builds the YouTube service and rotates through the available API keys.
 */
public final class YouTubeApi {
  static public String logTag = "YouTubeAPI";
  /**
   * Index of the last key handed out. It starts at 0, so with two or more keys the first call
   * returns index 1.
   */
  private static int keyIndex;

  /**
   * Every request carries the package name and signing certificate SHA-1 headers, which the API
   * checks against Android-restricted keys.
   */
  public static YouTube buildService(){
    return
        new YouTube.Builder(new com.google.api.a.b.a.e(),
            new com.google.api.a.c.a.a_2(),
            new q() {
              @Override public void a(o httpRequest) {
                String packageName = AppClass.appContext.getPackageName();
                String sha1 =certificateSha1(packageName);
                httpRequest.b.a("X-Android-Package", packageName);
                httpRequest.b.a("X-Android-Cert", sha1);
              }
            }).setApplicationName("justplay").build();
  }


  /**
   * Round robin over AppConstants.apiKeys. With 3 keys, successive calls return indexes 1, 2, 0,
   * 1. An empty array throws.
   */
  public static String nextApiKey(){
    int totalKeys = AppConstants.apiKeys.length;
    keyIndex++;
    if(keyIndex >=totalKeys){
      keyIndex = 0;
    }
    return AppConstants.apiKeys[keyIndex];
  }

  /**
   * Only the first signature is hashed. Returns null when there are no signatures or the lookup
   * fails.
   */
  private static String certificateSha1(String packageName){
    Signature[] signatures;
    String cert = null;
    try {
      signatures = AppClass.appContext.getPackageManager().getPackageInfo(
          packageName, PackageManager.GET_SIGNATURES).signatures;
      if(signatures.length > 0){
        Signature signature =signatures[0];
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(signature.toByteArray());
        com.google.a.b.a_2 hashCoder = com.google.a.b.a_2.a();
        final byte[] sha1Hash = md.digest();
        cert= hashCoder.a(com.google.a.a.b.a(sha1Hash), sha1Hash.length);

      }
    }catch(Exception e){
      e.printStackTrace();
    }
    return cert;
  }
}
