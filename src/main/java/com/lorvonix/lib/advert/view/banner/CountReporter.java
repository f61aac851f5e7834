/*
 * Counts how often each Advertisement is shown, using an ArrayMap of mutable counters so an
 * increment needs no re-insertion. getCount returns a snapshot and zeroes every counter while
 * keeping the keys.
 */
package com.lorvonix.lib.advert.view.banner;

import android.util.ArrayMap;

import com.lorvonix.lib.advert.data.Advertisement;

import java.util.Map;

class CountReporter {

    private Map<Advertisement, Number> reportCountMap = new ArrayMap<>();

    /**
     * The first sighting creates a counter at 0 before the increment, so a new advert starts at 1.
     */
    public void increase(Advertisement advertisement) {
        Number number = reportCountMap.get(advertisement);
        if (null == number) {
            number = new Number();
            reportCountMap.put(advertisement, number);
        }
        number.increase();
    }

    public Map<Advertisement, Integer> getCount() {
        Map<Advertisement, Integer> map = new ArrayMap<>();
        if (reportCountMap.isEmpty()) {
            return map;
        }
        // Keys stay after reading, so callers see zero entries for adverts not counted since the
        // last read.
        for (Map.Entry<Advertisement, Number> entry : reportCountMap.entrySet()) {
            map.put(entry.getKey(), entry.getValue().getValue());
            entry.getValue().clear();
        }
        return map;
    }

    private final static class Number {
        private int value;

        public int getValue() {
            return value;
        }

        public void increase() {
            value++;
        }

        public void clear() {
            this.value = 0;
        }
    }
}
