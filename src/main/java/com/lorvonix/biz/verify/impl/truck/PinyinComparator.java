package com.lorvonix.biz.verify.impl.truck;

import java.util.Comparator;

/**
 * Orders drivers by the pinyin of their names (the bridge groups them by initial afterwards).
 */
public class PinyinComparator implements Comparator<MobileDriverInfoDTO> {

    @Override
    public int compare(MobileDriverInfoDTO o1, MobileDriverInfoDTO o2) {
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(o1.getName()).compareTo(parser.getSelling(o2.getName()));
    }
}
