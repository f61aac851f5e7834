package com.lorvonix.biz.verify.impl.truck;

import java.util.Comparator;

/**
 * Orders drivers by their group letter, the "#" group (names that start with no letter) last, and
 * within a group by the pinyin of their names.
 */
public class PinyinComparator implements Comparator<MobileDriverInfoDTO> {

    private static final String NO_LETTER = "#";

    @Override
    public int compare(MobileDriverInfoDTO o1, MobileDriverInfoDTO o2) {
        boolean noLetter1 = NO_LETTER.equals(o1.getSortKey());
        boolean noLetter2 = NO_LETTER.equals(o2.getSortKey());
        if (noLetter1 != noLetter2) {
            return noLetter1 ? 1 : -1;
        }
        int byGroup = o1.getSortKey().compareTo(o2.getSortKey());
        if (byGroup != 0) {
            return byGroup;
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(o1.getName()).compareTo(parser.getSelling(o2.getName()));
    }
}
