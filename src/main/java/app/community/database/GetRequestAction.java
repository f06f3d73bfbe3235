/*
 * Holds a set of captured values and, when called as a one-argument function, passes them with the
 * call's argument, cast to e_2, to UserQueries.bindInsertAllFields and returns that call's result
 * unchanged. The object only carries arguments; it keeps no other state and does no work of its
 * own.
 */
package app.community.database;

import app.model.Item;
import app.core.fn.l_2;
import l9.e_2;

import java.util.List;

public final class GetRequestAction implements l_2 {
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final String fourthText;
    public final String fifthText;
    public final String sixthText;
    public final UserQueries queries;
    public final Boolean flag;
    public final String seventhText;
    public final String eighthText;
    public final String ninthText;
    public final String tenthText;
    public final String eleventhText;
    public final List firstList;
    public final List secondList;
    public final Item item;
    public final List thirdList;

    /**
     * Callers must match this parameter order, which puts the eleven strings first and the queries
     * object last; the order differs from the field declarations. Nothing is checked or copied, so
     * the lists are held by reference.
     */
    public GetRequestAction(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, Boolean bool, List list, List list2, Item item, List list3, UserQueries userQueries) {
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
        this.eleventhText = str11;
        this.flag = bool;
        this.firstList = list;
        this.secondList = list2;
        this.item = item;
        this.thirdList = list3;
        this.queries = userQueries;
    }

    @Override
    public final Object invoke(Object p0) {
        // The argument is cast to e_2 without a check, so any other non-null type throws
        // ClassCastException; null passes the cast. The flag is passed after the eleventh string,
        // in constructor order.
        return UserQueries.bindInsertAllFields(this.firstText, this.secondText, this.thirdText, this.fourthText, this.fifthText, this.sixthText, this.seventhText, this.eighthText, this.ninthText, this.tenthText, this.eleventhText, this.flag, this.firstList, this.secondList, this.item, this.thirdList, this.queries, (e_2) p0);
    }
}
