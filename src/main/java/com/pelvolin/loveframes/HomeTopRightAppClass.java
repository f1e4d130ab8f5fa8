/*
 * Holds an app's name, package name and icon URL, each defaulting to empty.
 */
package com.pelvolin.loveframes;

public class HomeTopRightAppClass {
    public String app_name="";
    public String app_pakage_name="";
    public String app_icon_url="";
}
