/*
 * Holds a three-level tree read from JSON through Gson's @SerializedName keys: a list under main,
 * each Main carrying a title and a sub list, each Sub carrying a title and a pages list, and each
 * Pages entry pairing a title with a page string. The nested classes are static, so they can be
 * built without an enclosing DevicePageResponseBean. Setters store the given list reference and
 * getters hand it back, and a list stays null when its key is absent.
 */
package com.dallatia.network.dallatia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class DevicePageResponseBean {

    @SerializedName("main")
    private List<Main> main;

    public List<Main> getMain() {
        return main;
    }

    public void setMain(List<Main> main) {
        this.main = main;
    }

    @Override
    public String toString() {
        // Wraps main in a one-element array before Arrays.toString, so the list gets an extra pair
        // of brackets: a list holding one Main prints as main=[[Main{...}]], and a null main
        // prints as main=[null].
        return new StringBuilder().append("DevicePageResponseBean{").append("main=").append(Arrays.toString(new List[]{main})).append('}').toString();
    }

    public static class Main {
        @SerializedName("title")
        private String title;
        @SerializedName("sub")
        private List<Sub> sub;

        public List<Sub> getSub() {
            return sub;
        }

        public String getTitle() {
            return title;
        }

        public void setSub(List<Sub> sub) {
            this.sub = sub;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // Appends sub through List.toString, so a null list prints as sub=null and each Sub
            // prints through its own toString.
            return new StringBuilder().append("Main{").append("title='").append(title).append('\'').append(", sub=").append(sub).append('}').toString();
        }
    }

    public static class Sub {
        @SerializedName("title")
        private String title;
        @SerializedName("pages")
        private List<Pages> pages;

        public List<Pages> getPages() {
            return pages;
        }

        public String getTitle() {
            return title;
        }

        public void setPages(List<Pages> pages) {
            this.pages = pages;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return new StringBuilder().append("Sub{").append("title='").append(title).append('\'').append(", pages=").append(pages).append('}').toString();
        }
    }

    public static class Pages {
        @SerializedName("title")
        private String title;
        @SerializedName("page")
        private String page;

        public String getPage() {
            return page;
        }

        public String getTitle() {
            return title;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // Both fields are quoted, so a missing page prints as page='null'.
            return new StringBuilder().append("Pages{").append("title='").append(title).append('\'').append(", page='").append(page).append('\'').append('}').toString();
        }
    }
}
