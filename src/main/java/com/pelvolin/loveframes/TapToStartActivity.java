/*
 * Has no behavior of its own; the nested AdData class holds one app entry (name, icon,
 * description, package name) plus two public static lists of entries, one of them named for exit.
 */
package com.pelvolin.loveframes;

import java.util.ArrayList;

public class TapToStartActivity {

    public static class AdData{

        /**
         * The static lists start empty and belong to the class, so every caller of the getters
         * sees the same list object until a setter replaces it.
         */
        public static ArrayList<AdData> arrAdData=new ArrayList<>();
        public static ArrayList<AdData> arrAdDataExit=new ArrayList<>();
        /**
         * The fields start as empty strings, so the getters return "" rather than null until a
         * setter changes them.
         */
        String app_name="";
        String app_icon="";
        String app_desc="";
        String package_name="";

        public static ArrayList<AdData> getArrAdData() {
            return arrAdData;
        }

        /**
         * This replaces the stored reference and copies no elements, so later changes to the
         * passed list are seen through getArrAdData.
         */
        public static void setArrAdData(ArrayList<AdData> arrAdData) {
            AdData.arrAdData = arrAdData;
        }

        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
            AdData.arrAdDataExit = arrAdDataExit;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public String getApp_desc() {
            return app_desc;
        }

        public void setApp_desc(String app_desc) {
            this.app_desc = app_desc;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }
    }


}
