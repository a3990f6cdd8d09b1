/*
 * Creates YouTube Data API clients and hands out API keys in turn from the list in AppConstants.
 * Each client adds the app's package name and the hex SHA-1 of its first signing certificate as
 * headers on every request it sends. Keys rotate through a static index shared by all callers.
 */
package com.obveria.app.task;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.common.io.BaseEncoding;
import com.obveria.app.AppClass;
import com.obveria.app.helpers.AppConstants;

import java.security.MessageDigest;

/**
 * Builds the YouTube service and rotates through the available API keys.
 */
public final class YouTubeApi {
  static public String logTag = "YouTubeAPI";
  private static int keyIndex;

  public static YouTube buildService(){
    return
        new YouTube.Builder(new NetHttpTransport(),
            new JacksonFactory(),
            new HttpRequestInitializer() {
              // Runs for every request, so the package lookup and the hash are repeated each time.
              @Override public void initialize(HttpRequest httpRequest) {
                String packageName = AppClass.appContext.getPackageName();
                String sha1 =certificateSha1(packageName);
                httpRequest.getHeaders().set("X-Android-Package", packageName);
                httpRequest.getHeaders().set("X-Android-Cert", sha1);
              }
            }).setApplicationName("justplay").build();
  }


  public static String nextApiKey(){
    int totalKeys = AppConstants.apiKeys.length;
    // The index moves before the read, so with three keys the first calls return indexes 1, 2, 0,
    // then 1 again.
    keyIndex++;
    if(keyIndex >=totalKeys){
      keyIndex = 0;
    }
    return AppConstants.apiKeys[keyIndex];
  }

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
        final byte[] sha1Hash = md.digest();
        // Encodes the digest as a hex string; if there are no signatures or the lookup fails, null
        // is returned.
        cert= BaseEncoding.base16().encode(sha1Hash);

      }
    }catch(Exception e){
      e.printStackTrace();
    }
    return cert;
  }
}
