package com.fendeno.data;

import d.d.d.t.a_2;
import d.d.d.t.c_2;

import java.util.ArrayList;
import java.util.List;

public class MoreAppList {
    @a_2
    @c_2("MESSAGE")
    public String mESSAGE;
    @a_2
    @c_2("DATA")
    public List<DATum> dATA = new ArrayList<>();

    public List<DATum> getDATA() {
        return this.dATA;
    }

    public String getMESSAGE() {
        return this.mESSAGE;
    }

    public void setDATA(List<DATum> list) {
        this.dATA = list;
    }

    public void setMESSAGE(String str) {
        this.mESSAGE = str;
    }

    public static class DATum {
        @a_2
        @c_2("ID")
        public Integer iD;
        @a_2
        @c_2("Icon")
        public String icon;
        @a_2
        @c_2("Name")
        public String name;
        @a_2
        @c_2("PackageName")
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
