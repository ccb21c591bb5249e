/*
 * Sorts Catgry objects in ascending order of getCatgry_ranking, so a ranking of 1 comes before a
 * ranking of 3.
 */
package info.lanletec.newsfeedutil;

import info.lanletec.dbutils.catgry.vo.Catgry;

import java.util.Comparator;

final class CategoryRankComparator implements Comparator {

    @Override
    public final int compare(Object d1, Object d2) {
        Catgry dataDesc1 = (Catgry) d1;
        Catgry dataDesc2 = (Catgry) d2;
        return dataDesc1.getCatgry_ranking() - dataDesc2.getCatgry_ranking();
    }
}
