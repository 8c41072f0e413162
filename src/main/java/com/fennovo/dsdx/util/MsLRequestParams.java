/*
 * Collects non-null string pairs in a concurrent map and formats them as a UTF-8 URL-encoded query
 * string. The pairs come out in the map's iteration order, not the order they were added.
 */
package com.fennovo.dsdx.util;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class MsLRequestParams {
  protected ConcurrentHashMap<String, String> urlParams = new ConcurrentHashMap<>();
  
  public void put(String key, String value)
  {
    // Null pairs are skipped because ConcurrentHashMap rejects nulls; a repeated key replaces its
    // earlier value.
    if ((key != null) && (value != null)) {
      try
      {
        this.urlParams.put(key, value);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  public String getParamString()
  {
    List<BasicNameValuePair> lParams = new LinkedList<>();
    for (Map.Entry<String, String> entry : this.urlParams.entrySet()) {
      // Values are trimmed only here, so the stored values keep their spaces.
      lParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue().trim()));
    }
    return URLEncodedUtils.format(lParams, "UTF-8");
  }
}
