package com.quanotix.worldmetro.models;

/**
 * A location model with an original and a Korean name: Continent, Country and City.
 */
public interface BaseModel {

    String getName();

    String getNameKo();
}
