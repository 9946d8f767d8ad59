/*
 * Exercises the city-weather repository from AppBootstrap against rows put in place by the shared
 * store helper, whose arguments are city id, selected, located and update time. One test follows
 * the selected-city stream through a save and then a cleared selection. Another watches the whole
 * list through four changes. The last clears the flags and deletes the located row. Each test
 * calls settle after an asynchronous step so emissions have arrived before the assertions read
 * them.
 */
package dorvidor.app.pureweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import common.support.app.rx.transformer.RxSchedulers;
import dorvidor.app.pureweather.database.room.entity.CityWeather;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Before;
import org.junit.Test;

import weather.app.core.data.repository.AppBootstrap;
import weather.app.core.data.repository.CityWeatherRepository;

public class CityWeatherRepositoryTest extends AppTest {

    CityWeatherRepository repo;

    @Before
    public void setUp() {
        // A fresh repository reference is taken before every test.
        repo = AppBootstrap.provideCityWeatherRepository();
    }

    @Test
    public void selectedStreamEmitsAfterSaveAndErrorsWithoutSelection() {
        CityWeather bj = store("101010100", true, false, 1000);
        List<CityWeather> seen = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();
        // Emissions and errors go to separate lists so the test can check each one after the fact.
        repo.getSelectedCityWeather().compose(RxSchedulers.applyDbSchedulers()).subscribe(seen::add, errors::add);
        settle();
        bj.weather = weather("101010100", 2000);
        io(() -> repo.save(bj).subscribe());
        settle();
        // Two emissions: the stored row at subscribe time and the saved row, so index 1 carries
        // the new 2000 timestamp.
        assertEquals(2, seen.size());
        assertEquals(2000, seen.get(1).weather.updateTimeStamp);

        // Once no row is selected the stream fails with NoSuchElementException instead of
        // emitting.
        io(() -> repo.clearSelected().subscribe());
        settle();
        assertTrue(errors.get(0) instanceof NoSuchElementException);
    }

    @Test
    public void observeAllEmitsAfterEachChangeLocatedFirst() {
        store("101020100", true, false, 1000);
        List<List<CityWeather>> seen = new ArrayList<>();
        // The empty error handler keeps a stream error from being reported as unhandled, since
        // this test only counts list emissions.
        repo.observeAll().compose(RxSchedulers.applyObservable()).subscribe(seen::add, e -> {
        });
        settle();
        CityWeather gz = store("101280101", false, true, 1000);
        settle();
        io(() -> repo.updateWeather("101020100", weather("101020100", 5000)).subscribe());
        settle();
        io(() -> repo.delete(gz).subscribe());
        settle();
        // Four lists: initial, after the located row is added, after the update, after the delete.
        // The located row is ahead at index 1, which pushes the updated row to position 1 in list
        // 2, and list 3 is back to one row.
        assertEquals(4, seen.size());
        assertEquals("101280101", seen.get(1).get(0).cityId);
        assertEquals(5000, seen.get(2).get(1).weather.updateTimeStamp);
        assertEquals(1, seen.get(3).size());
    }

    @Test
    public void clearsFlagsAndDeletesLocated() {
        store("101010100", true, true, 1000);
        store("101020100", false, false, 1000);
        io(() -> {
            repo.clearLocateFlags().subscribe();
            repo.clearSelected().subscribe();
            // findByCityId returns the row directly, and it sits in the same block after both
            // clears, so it reads their result.
            CityWeather bj = repo.findByCityId("101010100");
            assertFalse(bj.locate || bj.selected);
        });
        store("101280101", false, true, 1000);
        io(() -> {
            // Three rows exist here, and only the one stored with the located flag is removed,
            // leaving the two counted by loadAll.
            repo.deleteLocated().subscribe();
            assertNull(repo.findByCityId("101280101"));
            assertEquals(2, repo.loadAll().blockingGet().size());
        });
    }
}
