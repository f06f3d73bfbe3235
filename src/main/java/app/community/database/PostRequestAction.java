/*
 * Captures a queries object and a set of values, then, when called with one argument, forwards
 * them with that argument, cast to j_2, to UserQueries.runUpsertAllFields and returns its result
 * unchanged. No state is changed between construction and invoke.
 */
package app.community.database;

import app.model.Item;
import app.core.fn.l_2;
import i9.j_2;

import java.util.List;

public final class PostRequestAction implements l_2 {
    public final UserQueries queries;
    public final Boolean flag;
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final String fourthText;
    public final String fifthText;
    public final String sixthText;
    public final String seventhText;
    public final String eighthText;
    public final String ninthText;
    public final String tenthText;
    public final String lastText;
    public final List firstList;
    public final List secondList;
    public final Item item;
    public final List thirdList;

    /**
     * Here the queries object comes first and the eleventh string comes last, after the third
     * list. Its position differs from GetRequestAction's, so callers of the two classes cannot
     * share one argument order.
     */
    public PostRequestAction(UserQueries userQueries, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, Boolean bool, List list, List list2, Item item, List list3, String str11) {
        this.queries = userQueries;
        this.firstText = str;
        this.secondText = str2;
        this.thirdText = str3;
        this.fourthText = str4;
        this.fifthText = str5;
        this.sixthText = str6;
        this.seventhText = str7;
        this.eighthText = str8;
        this.ninthText = str9;
        this.tenthText = str10;
        this.flag = bool;
        this.firstList = list;
        this.secondList = list2;
        this.item = item;
        this.thirdList = list3;
        this.lastText = str11;
    }

    @Override
    public final Object invoke(Object p0) {
        // The queries object leads the static call and lastText follows thirdList; the cast to j_2
        // throws ClassCastException for any other non-null type.
        return UserQueries.runUpsertAllFields(this.queries, this.firstText, this.secondText, this.thirdText, this.fourthText, this.fifthText, this.sixthText, this.seventhText, this.eighthText, this.ninthText, this.tenthText, this.flag, this.firstList, this.secondList, this.item, this.thirdList, this.lastText, (j_2) p0);
    }
}
