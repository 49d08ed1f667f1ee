/*
 * Provides one shared Logger instance through shared(), with overloads for strings, maps,
 * primitive arrays, exceptions and objects, plus keyed error and info entries. Every method body
 * here is empty, so calls return without writing anything.
 */
package com.melrerex.eastbourne.Services;

import java.util.List;
import java.util.Map;

public class Logger {

  private static final String LOG_DEBUG_TAG = "DEBUGTAG";

  private static final String LOG_ERROR_TAG = "ERRORTAG";

  private static final Logger ourInstance = new Logger();

  public static Logger shared() {
    return ourInstance;
  }

  private Logger() {
  }

  public void printExceptionStack(Exception e) {
  }

  public void i(String... logData) {
  }

  public void i(Map<String, String> logData) {
  }

  public void i(boolean... logData){
  }

  public void i(int... logData){
  }

  public void i(float... logData){
  }


  public void i(Exception e) {
  }

  public void i(String url,Exception e) {
  }

  public void o(Object obj){
  }
  public void o(List<Object> obj){
  }

  public void ErrorLog(String key, String value) {
  }

  public void InfoLog(String key, String value){
  }
}
