/*
 * Declares getter and setter pairs for a search record: user id, date and query text.
 */
package io.realm;

import java.util.Date;

public interface SearchQueryRealmProxyInterface {
    /**
     * The id is a boxed Integer, so it may be null.
     */
    public Integer realmGet$userId();
    public void realmSet$userId(Integer value);
    public Date realmGet$date();
    public void realmSet$date(Date value);
    public String realmGet$searchQuery();
    public void realmSet$searchQuery(String value);
}
