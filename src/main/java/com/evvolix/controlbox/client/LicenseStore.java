package com.evvolix.controlbox.client;

/*
 * License Store
 */
public interface LicenseStore
{
    /* License Record Store Name */
    String db="license";

    /*
     * Make The License Record Store Ready
     */
    void initialize(String rsname);

    /*
     * Store A Name And Value In The License Record Store
     */
    void saveRecord(String rsname, String name, int value);
}
