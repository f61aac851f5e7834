package com.lorvonix.biz.verify.impl.truck;

import com.mb.lib.network.response.IGsonBean;

import java.util.List;

/** The truck filters a page offers: the types with their values, the lengths as display text. */
public class TruckTypeLength implements IGsonBean {
    public List<TruckType> typeArr;
    public List<String> lengthArr;

    public static class TruckType implements IGsonBean {
        private final String name;
        private final String value;

        public TruckType(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
