/*
 * Gson-mapped weather data whose toString is its Gson JSON. equals and hashCode compare that text,
 * so each call serializes the whole object. Nested Realtime and list items, which define no equals
 * of their own, are compared through the same text. AppDatabase stores this same JSON in its
 * column.
 */
package dorvidor.app.pureweather.model;

import com.google.gson.Gson;

import java.util.List;

/**
 * Weather of one city as the weather API sends it. Equal when every value is equal.
 */
public class Weather {

    public String name;
    /** Milliseconds since the epoch. */
    public long updateTimeStamp;
    public Realtime realtime;
    public List<Forecast> forecasts;
    public List<Hour> hours;
    /** "HH:mm" */
    public String sunrise;
    public String sunset;
    public List<Alarm> alarms;
    public List<Index> indexs;

    public static class Realtime {
        public String weatherCode;
        public String weather;
        public int temp;
        public int aqi;
        public String wd;
        public String ws;
        public String wf;
        public String hum;
        public String visibility;
        public String limitNumber;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Weather && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
