/*
 * Stores ArrayList<String> values as JSON text through Gson and reads them back, so lists fit in a
 * TEXT column.
 */
package com.example.Poster_v1.DataBase;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Converters {
    @TypeConverter
    public static ArrayList<String> fromString(String value) {
        // The TypeToken keeps the String element type that erasure would otherwise lose; ["a","b"]
        // round-trips exactly.
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String fromArrayList(ArrayList<String> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }
}
