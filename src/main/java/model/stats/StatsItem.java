/*
 * Holds five strings for one statistics entry, all set once by the constructor and read back
 * through getters. The fields have no setters, but they are package-private, so code in
 * model.stats can still assign them directly.
 */
package model.stats;

public class StatsItem {

    String over;
    String type1;
    String type2;
    String count;
    String number;

    public StatsItem(String over, String type1, String type2, String count, String number) {
        this.over = over;
        this.type1 = type1;
        this.type2 = type2;
        this.count = count;
        this.number = number;
    }

    public String getCount() {
        return count;
    }

    public String getNumber() {
        return number;
    }

    public String getOver() {
        return over;
    }

    public String getType1() {
        return type1;
    }

    public String getType2() {
        return type2;
    }
}
