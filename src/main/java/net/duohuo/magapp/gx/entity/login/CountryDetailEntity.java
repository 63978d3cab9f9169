/*
 * Country name and mobile prefix pair; SelectCountryActivity posts one on the app's bus for the
 * country tapped.
 */
package net.duohuo.magapp.gx.entity.login;

public class CountryDetailEntity {
    private String country;
    private String mobile_prefix;

    public CountryDetailEntity(String country, String mobile_prefix) {
        this.country = country;
        this.mobile_prefix = mobile_prefix;
    }

    public String getCountry() {
        return country;
    }

    public String getMobile_prefix() {
        return mobile_prefix;
    }
}
