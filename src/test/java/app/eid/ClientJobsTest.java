/*
 * Runs the client's network jobs against the server that EidStandIn.start returns, and checks what
 * each callback writes into the shared repositories. Most tests clear the LiveData they read,
 * start the call on the main-thread scheduler, then take the next value through EidStandIn.await.
 * Error cases check the class of the exception placed in the state's error field or added to
 * EidStandIn.reported. One test calls a callback directly and one builds its own client, so
 * neither needs the server.
 */
package app.eid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.britenix.utils.imageConvertorModule.ImageConvertorModuleTest;
import com.google.gson.JsonObject;
import com.ixnolin.norritix.eid.business.models.network.EventLevel;
import com.ixnolin.norritix.eid.business.models.network.GetCityInformationRequestDto;
import com.ixnolin.norritix.eid.business.models.network.GetProvinceInformationRequestDto;
import com.ixnolin.norritix.eid.business.models.network.ScanMelliCardRequestDto;

import eidserver.EidServer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.SocketTimeoutException;
import java.util.List;

import model.City;
import model.ProvinceItem;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientJobsTest {

    /** As ScannerResultFragment.submitScan: both card sides go up, the person on the front comes back. */
    @Test
    public void scannedCardGivesThePerson() throws Exception {
        EidStandIn.start();
        // The state comes from a fresh EnrollViewModel's repository field, and the same object is
        // handed to ScanCardCallback in scan.
        EnrollmentState state = new EnrollViewModel(RuntimeEnvironment.getApplication()).repository;
        Bitmap side = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        side.eraseColor(Color.BLUE);
        // The front is drawn with the national code that the asserts later expect in PersonInfo.
        // The rear is a plain 64 by 40 blue image.
        state.frontCardImage.setValue(ImageConvertorModuleTest.drawn("0087654326"));
        state.rearCardImage.setValue(side);
        // Reset before each call, so the value read afterwards cannot be one left from an earlier
        // step.
        state.personInfoState.setValue(null);

        // Both sides are read back from the LiveData just set and go through the same
        // bitmapToBase64 call with 80.
        scan(state, BitmapUtils.bitmapToBase64((Bitmap) state.frontCardImage.getValue(), 80),
                BitmapUtils.bitmapToBase64((Bitmap) state.rearCardImage.getValue(), 80));
        ResourceState scanned = EidStandIn.await(state.personInfoState);
        assertEquals(1, scanned.status);
        PersonInfo person = (PersonInfo) scanned.data;
        assertEquals("0087654326", person.getNationalCode());
        assertEquals("2B34567891", person.getCardSerial());
        assertEquals("13651212", person.birthDate);

        // a national code the registry does not hold
        state.personInfoState.setValue(null);
        // The rear image is reused and only the drawn code changes, so the
        // IdCardNotDetectedException in error comes from the second code.
        scan(state, BitmapUtils.bitmapToBase64(ImageConvertorModuleTest.drawn("0013542419"), 80), BitmapUtils.bitmapToBase64(side, 80));
        assertEquals(IdCardNotDetectedException.class, EidStandIn.await(state.personInfoState).error.getClass());
    }

    /**
     * The callback is subscribed on the main-thread scheduler, so its writes to the state happen
     * on the main looper.
     */
    private static void scan(EnrollmentState state, String front, String rear) {
        EidApiClient.getInstance().api.scanMelliCard(new ScanMelliCardRequestDto(front, rear))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ScanCardCallback(state));
    }

    /** As ProvinceCityViewModel on a cache miss: provinces, then the cities of one, both cached. */
    @Test
    public void provincesThenTheCitiesOfOne() throws Exception {
        EidStandIn.start();
        // The repository is a shared singleton, so its cache and LiveData are cleared first to
        // force the cache-miss path.
        ProvinceCityRepository holder = ProvinceCityRepository.getInstance();
        holder.cache.entries.evictAll();
        holder.provincesLiveData.setValue(null);
        EidApiClient.getInstance().api.getProvinceInformation(new GetProvinceInformationRequestDto())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProvinceCallback(holder));
        ResourceState provinces = EidStandIn.await(holder.provincesLiveData);
        assertEquals(1, provinces.status);
        List<ProvinceItem> list = (List<ProvinceItem>) provinces.data;
        assertEquals(3, list.size());
        assertEquals(10, list.get(1).code);
        // The parsed list is also cached under PROVINCES_KEY. List equality compares the elements,
        // so the cached list must hold equal items in the same order.
        assertEquals(list, holder.cache.entries.get("PROVINCES_KEY"));

        holder.citiesLiveData.setValue(null);
        // 10 is the code of the second province checked just above.
        cities(holder, 10);
        List<City> cities = (List<City>) EidStandIn.await(holder.citiesLiveData).data;
        assertEquals(2, cities.size());
        // the server's Arabic kaf comes back as the Persian letter
        assertEquals("\u06A9\u0627\u0634\u0627\u0646", cities.get(1).name);
        assertEquals(10, cities.get(1).stateCode);
        // Cities are cached for each province, under a key that ends in the province code, here
        // CITIES_KEY_10.
        assertEquals(cities, holder.cache.entries.get("CITIES_KEY_10"));

        holder.citiesLiveData.setValue(null);
        // Code 99 is expected to end with WrongStateCodeException in error, not with data.
        cities(holder, 99);
        assertEquals(WrongStateCodeException.class, EidStandIn.await(holder.citiesLiveData).error.getClass());
    }

    private static void cities(ProvinceCityRepository holder, int province) {
        // The province code goes both into the request and to CityListCallback, and the key for
        // the cached cities checked above uses that code.
        GetCityInformationRequestDto dto = new GetCityInformationRequestDto();
        dto.setStateCode(province);
        EidApiClient.getInstance().api.getCityInformation(dto)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CityListCallback(holder, province));
    }

    @Test
    public void loggedEventReachesTheServer() throws Exception {
        EidServer server = EidStandIn.start();
        // logEvent gives no result to wait on, so the test polls the events the server has
        // recorded.
        EidApiClient.getInstance().logEvent(EventLevel.ERROR, "java.io.IOException: trace", "0087654326");
        // Polls for up to 20 seconds in 10 ms steps. The match is on eventType, the field where
        // logEvent's third argument arrives.
        long end = System.currentTimeMillis() + 20_000L;
        JsonObject event = null;
        while (event == null && System.currentTimeMillis() < end) {
            for (JsonObject e : server.events()) {
                if ("0087654326".equals(e.get("eventType").getAsString())) event = e;
            }
            Thread.sleep(10);
        }
        // Shows how the arguments map: level is the enum name, details is the second argument, and
        // description is fixed to EID.
        assertEquals("ERROR", event.get("level").getAsString());
        assertEquals("EID", event.get("description").getAsString());
        assertEquals("java.io.IOException: trace", event.get("details").getAsString());
        assertEquals("2.9.3-4053", event.get("version").getAsString());
        // metaData arrives as a JSON string, so sdkInt is matched as text inside it.
        assertTrue(event.get("metaData").getAsString().contains("\"sdkInt\":\"35\""));
    }

    /** Commission-token errors go to the session's error callback; transport failures to the state. */
    @Test
    public void serverAndTransportErrorsMapToTheSdkExceptions() throws Exception {
        EidServer server = EidStandIn.start();
        // Seeds the shared person and ticket state before any ticket call.
        EnrollmentState.INSTANCE.personInfoState.setValue(new ResourceState<>(1, new PersonInfo("0012345679", "1A23456789", "13700101"), null));
        AppRepository.instance.ticketInfoState.setValue(new TicketInfo("09121234567"));
        TicketRepository tickets = TicketRepository.getInstance();

        // EidStandIn.open points the client at a base URL and host with a given commission token,
        // so each case below sets its own token or endpoint.
        EidStandIn.open(server.baseUrl(), server.host(), "never-issued");
        tickets.generateTicket();
        assertEquals(CommissionTokenInvalidException.class, awaitReported().getClass());

        // newCommissionToken(-1L) gives a token that the server treats as expired, as the
        // exception expected below shows.
        EidStandIn.open(server.baseUrl(), server.host(), server.newCommissionToken(-1L));
        // Cleared so the status read after idle comes only from this call.
        tickets.generateTicketState.setValue(null);
        tickets.generateTicket();
        assertEquals(CommissionTokenExpiredException.class, awaitReported().getClass());
        // the interceptor ends the call: the callback posts nothing after loading
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ResourceState) tickets.generateTicketState.getValue()).status);

        // A .invalid host never resolves, so the call fails in transport and is mapped to
        // NoInternetException.
        EidStandIn.open("http://eid-stand-in.invalid/", "eid-stand-in.invalid", server.newCommissionToken(60_000L));
        tickets.generateTicket();
        assertEquals(NoInternetException.class, EidStandIn.await(tickets.generateTicketState).error.getClass());

        // The callback is called directly with a timeout and no network, to check the
        // SocketTimeoutException mapping. The result lands in validateTicketState, not
        // generateTicketState.
        new ShahkarCallback(tickets).onError(new SocketTimeoutException());
        // Runs the main-thread work that the callback posted before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RequestTimeoutException.class, ((ResourceState) tickets.validateTicketState.getValue()).error.getClass());
    }

    /** An error status with an empty body names no commission error and goes on to the callbacks. */
    @Test
    public void errorWithAnEmptyBodyPassesTheCommissionCheck() throws Exception {
        // Interceptors run in the order added. The commission check fails the test if it reports
        // anything, then the last interceptor answers 502 with an empty body without any network
        // call.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CommissionErrorInterceptor(e -> fail(e.toString())))
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(502).message("Bad Gateway").body(ResponseBody.create(null, "")).build())
                .build();
        // Receiving 502 shows that the commission check passed the response on instead of ending
        // the call.
        assertEquals(502, client.newCall(new Request.Builder().url("http://localhost/").build()).execute().code());
    }

    /**
     * Polls EidStandIn.reported for up to 20 seconds in 10 ms steps, then returns its first entry.
     */
    private static Object awaitReported() throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000L;
        while (EidStandIn.reported.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return EidStandIn.reported.get(0);
    }
}
