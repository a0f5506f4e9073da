package com.jalratra.beautifulcarwash.bean;

import com.contrarywind.interfaces.IPickerViewData;
import java.util.List;

/**
 * A province of assets/city.json, with its cities and their areas; the picker shows the province name.
 */
public class CountryCityBean implements IPickerViewData {
    /**
     * Field names must match the keys of city.json: name, city and area.
     */
    private String name;
    private List<CityBean> city;

    public List<CityBean> getCity() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        /**
         * Area names are plain strings, with no ids.
         */
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
