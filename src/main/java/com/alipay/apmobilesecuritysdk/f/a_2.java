/*
 * Stores and reads encrypted string values under a key, either in a named shared-preferences file
 * reached through a Context or in a named JSON config object. Values are encrypted with
 * CipherUtils.encrypt under CipherUtils.getKey() before they are stored and decrypted the same way
 * when read, so writer and reader must agree on that key. The two config methods both lock the
 * class, so a read cannot interleave with a write. A config write reads the current JSON, sets the
 * key and publishes the result twice: as a Java system property and as a file under the external
 * storage root.
 */
package com.alipay.apmobilesecuritysdk.f;

import app.crypto.CipherUtils;

import storage.ExternalStorage;
import app.storage.SharedPrefs;
import app.storage.SystemConfig;

import app.text.StringUtils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class a_2
{
  /**
   * Returns the decrypted preference value, or null when the context is null, either name is
   * empty, nothing is stored, or the read or decryption throws.
   */
  public static String a(Context context, String prefName, String key)
  {
    if ((context == null) || (StringUtils.isEmpty(prefName)) || (StringUtils.isEmpty(key))) {
      return null;
    }
    try
    {
      // The empty default sends an absent key into the empty check below, so it returns null
      // rather than trying to decrypt.
      String stored = SharedPrefs.getString(context, prefName, key, "");
      if (StringUtils.isEmpty(stored)) {
        return null;
      }
      return CipherUtils.decrypt(CipherUtils.getKey(), stored);
    }
    catch (Throwable ignored) {}
    return null;
  }
  
  /**
   * Returns the decrypted value of key in the named config JSON, or null when a name is empty, the
   * config is empty or the lookup fails.
   */
  public static String a(String configName, String key)
  {
    synchronized (a_2.class)
    {
      if ((StringUtils.isEmpty(configName)) || (StringUtils.isEmpty(key))) {
        return null;
      }
      try
      {
        String config = SystemConfig.readSystemConfig(configName);
        if (!StringUtils.isEmpty(config))
        {
          // getString throws when the key is absent, and the catch turns that into null, so a
          // missing key and malformed JSON both yield null.
          String value = new JSONObject(config).getString(key);
          if (StringUtils.isEmpty(value)) {
            return null;
          }
          return CipherUtils.decrypt(CipherUtils.getKey(), value);
        }
      }
      catch (Throwable ignored)
      {
        return null;
      }
    }
    return null;
  }
  
  /**
   * Encrypts value and stores it under key in the named preferences. An empty name or a null
   * context makes this a no-op, and any failure in encryption or storage is swallowed.
   */
  public static void a(Context context, String prefName, String key, String value)
  {
    if (!StringUtils.isEmpty(prefName))
    {
      if (StringUtils.isEmpty(key)) {
        return;
      }
      try
      {
        if (context != null)
        {
          String encrypted = CipherUtils.encrypt(CipherUtils.getKey(), value);
          Map<String, String> values = new HashMap<>();
          values.put(key, encrypted);
          SharedPrefs.putStrings(context, prefName, values);
        }
        return;
      }
      catch (Throwable ignored) {}
    }
  }
  
  public static void a(String configName, String key, String value)
  {
    synchronized (a_2.class)
    {
      if ((StringUtils.isEmpty(configName)) || (StringUtils.isEmpty(key))) {
        return;
      }
      Throwable lastError;
      try
      {
        String config = SystemConfig.readSystemConfig(configName);
        // Starting from an empty object means a missing or unparsable config is replaced, not a
        // cause of failure. Other keys in a config that parses are kept.
        JSONObject object = new JSONObject();
        if (StringUtils.isNotEmpty(config))
        {
          try
          {
            object = new JSONObject(config);
          }
          catch (Exception parseError)
          {
            object = new JSONObject();
          }
        }
        // The updated JSON is stored as the system property and as the external copy.
        object.put(key, CipherUtils.encrypt(CipherUtils.getKey(), value));
        String json = object.toString();
        try
        {
          // A failure here is ignored so the external file is still written.
          System.setProperty(configName, json);
        }
        catch (Throwable ignored) {}
        if (ExternalStorage.isAvailable())
        {
          // The file is named after the config and sits in a hidden .SystemConfig directory under
          // the external storage root.
          String path = ".SystemConfig" + File.separator + configName;
          try
          {
            if (ExternalStorage.isAvailable())
            {
              File file = new File(Environment.getExternalStorageDirectory(), path);
              // Creates the directory on the first write. The writer then overwrites any earlier
              // file with the full JSON in UTF-8, and failures are caught below so the method
              // still returns normally.
              file.getParentFile().mkdirs();
              try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                writer.write(json);
              }
            }
          }
          catch (Exception writeError)
          {
            lastError = writeError;
          }
        }
      }
      catch (Throwable error)
      {
        lastError = error;
      }
    }
  }
}
