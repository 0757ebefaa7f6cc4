/*
 * Maps the JSON reply of the app-list endpoint: a MESSAGE string plus a DATA array whose entries
 * carry ID, Icon, Name and PackageName. Gson matches the keys named in @SerializedName, not the
 * Java field names, and the getters and setters only read or replace those public fields.
 */
package com.fendeno.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MoreAppList {
    @Expose
    @SerializedName("MESSAGE")
    public String mESSAGE;
    @Expose
    @SerializedName("DATA")
    public List<DATum> dATA = new ArrayList<>();

    public List<DATum> getDATA() {
        return this.dATA;
    }

    public String getMESSAGE() {
        return this.mESSAGE;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getDATA.
     */
    public void setDATA(List<DATum> list) {
        this.dATA = list;
    }

    public void setMESSAGE(String str) {
        this.mESSAGE = str;
    }

    /**
     * One listed app. iD is a boxed Integer, so a missing ID stays null instead of becoming 0.
     */
    public static class DATum {
        @Expose
        @SerializedName("ID")
        public Integer iD;
        @Expose
        @SerializedName("Icon")
        public String icon;
        @Expose
        @SerializedName("Name")
        public String name;
        @Expose
        @SerializedName("PackageName")
        public String packageName;

        public Integer getID() {
            return this.iD;
        }
        public String getIcon() {
            return this.icon;
        }

        public String getName() {
            return this.name;
        }
        public String getPackageName() {
            return this.packageName;
        }

        public void setID(Integer num) {
            this.iD = num;
        }
        public void setIcon(String str) {
            this.icon = str;
        }
        public void setName(String str) {
            this.name = str;
        }
        public void setPackageName(String str) {
            this.packageName = str;
        }

    }
}
