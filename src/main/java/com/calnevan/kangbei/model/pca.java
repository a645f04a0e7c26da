/*
 * A three-level tree: a province holds a List of city ListBeans, and each city holds an MList of
 * area MListBeans, each area having a code and a name. To walk it, call getList() on the province,
 * then getMList() on each city. Either list is null until set, so a level with no children reads
 * null, not empty. Lists are stored and returned by reference. All codes are Strings, so compare
 * them with equals, not numerically.
 */
package com.calnevan.kangbei.model;

import java.util.List;

/**
 * Province, its cities and their areas, as in assets/pca.json.
 */
public class pca {

    private String ProvinceCode;
    private String ProvinceName;
    /**
     * The field shares the name List with java.util.List. In a type position such as this
     * declaration, List still means the type, but inside this class an expression like List.x
     * refers to the field.
     */
    private List<ListBean> List;

    public String getProvinceCode() {
        return ProvinceCode;
    }

    public void setProvinceCode(String ProvinceCode) {
        this.ProvinceCode = ProvinceCode;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String ProvinceName) {
        this.ProvinceName = ProvinceName;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * One city: its code, its name and its MList of areas.
     */
    public static class ListBean {

        private String CityCode;
        private String CityName;
        private List<MListBean> MList;

        public String getCityCode() {
            return CityCode;
        }

        public void setCityCode(String CityCode) {
            this.CityCode = CityCode;
        }

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String CityName) {
            this.CityName = CityName;
        }

        public List<MListBean> getMList() {
            return MList;
        }

        public void setMList(List<MListBean> MList) {
            this.MList = MList;
        }

        /**
         * An area, the leaf of the tree, holding only a code and a name.
         */
        public static class MListBean {

            private String AreaCode;
            private String AreaName;

            public String getAreaCode() {
                return AreaCode;
            }

            public void setAreaCode(String AreaCode) {
                this.AreaCode = AreaCode;
            }

            public String getAreaName() {
                return AreaName;
            }

            public void setAreaName(String AreaName) {
                this.AreaName = AreaName;
            }
        }
    }
}
