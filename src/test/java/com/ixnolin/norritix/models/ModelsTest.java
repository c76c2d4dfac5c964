/*
 * Checks the plain data models: the ETEMAD input DTO read from JSON and its validation, the Gson
 * key names of several network bodies, and the Parcelable round trip of Configuration. Gson
 * serializes these objects by field, so the tests pin the key names that appear in the JSON.
 */
package com.ixnolin.norritix.models;

import static org.junit.Assert.*;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnolin.norritix.business.models.network.Match2D2DBySsnRequestDto;
import com.ixnolin.norritix.core.business.models.Configuration;
import com.ixnolin.norritix.eid.business.exceptions.InvalidDataException;
import com.ixnolin.norritix.eid.business.models.CertificateType;
import com.ixnolin.norritix.eid.business.models.EtemadInformationDto;
import com.ixnolin.norritix.eid.business.models.network.GetCustomerInformationRequestDto;
import com.ixnolin.norritix.eid.business.models.network.IssueCertificateRequestDto;
import com.ixnolin.norritix.eid.business.models.network.ScanMelliCardResponseDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    private final Gson gson = new Gson();

    /**
     * The DTO is filled by Gson from a JsonObject, so it gets its fields by name as from JSON
     * text; the national code is always the same.
     */
    private EtemadInformationDto etemad(String first, String last) {
        JsonObject json = new JsonObject();
        json.addProperty("persianFirstName", first);
        json.addProperty("persianLastName", last);
        json.addProperty("nationalCode", "0012345679");
        return gson.fromJson(json, EtemadInformationDto.class);
    }

    @Test
    public void etemadInputFromJsonValidatesPersianNames() throws Exception {
        // A zero-width non-joiner inside a Persian name still passes.
        EtemadInformationDto dto = etemad("علی", "محمدی\u200Cنژاد");
        assertEquals("0012345679", dto.getNationalCode());
        dto.validate();
        // An empty first name with a null last name also passes, so validation rejects only
        // non-Persian text, not missing values.
        etemad("", null).validate();

        // The first name is checked before the last name, and each fails with its own message.
        try {
            etemad("Ali", "محمدی").validate();
            fail();
        } catch (InvalidDataException e) {
            assertEquals("first name should be persian", e.getMessage());
        }
        try {
            etemad("علی", "Mohammadi").validate();
            fail();
        } catch (InvalidDataException e) {
            assertEquals("last name should be persian", e.getMessage());
        }
    }

    @Test
    public void bodiesCarryTheirJsonKeys() {
        // The constructor takes national code, token, serial and birth date in that order; the
        // serial's key is not checked here.
        JsonObject customer = gson.toJsonTree(new GetCustomerInformationRequestDto("0012345679", "token", "serial", "1370/01/01")).getAsJsonObject();
        assertEquals("0012345679", customer.get("nationalCode").getAsString());
        assertEquals("token", customer.get("authenticationReferenceToken").getAsString());
        assertEquals("1370/01/01", customer.get("birthDate").getAsString());

        JsonObject issue = gson.toJsonTree(new IssueCertificateRequestDto("0012345679", "token", "csr", CertificateType.NAMAD)).getAsJsonObject();
        assertEquals("0012345679", issue.get("nationalCode").getAsString());
        // The CertificateType enum is written as its name.
        assertEquals("NAMAD", issue.get("certificateType").getAsString());

        JsonObject match = gson.toJsonTree(new Match2D2DBySsnRequestDto("0012345679", "live", "card")).getAsJsonObject();
        assertEquals("live", match.get("livenessReferenceToken").getAsString());
        assertEquals("card", match.get("nationalCardSerialNumber").getAsString());

        // The scan response reads the keys nationalCode, nationalCardSerial and birthDate and
        // exposes them through getSsn, getSerial and getBirthdate.
        ScanMelliCardResponseDto scan = gson.fromJson("{\"nationalCode\":\"1\",\"nationalCardSerial\":\"2\",\"birthDate\":\"3\"}", ScanMelliCardResponseDto.class);
        assertEquals("1", scan.getSsn());
        assertEquals("2", scan.getSerial());
        assertEquals("3", scan.getBirthdate());
    }

    @Test
    public void configurationSurvivesParcel() {
        Configuration config = new Configuration("0012345679", "serial", "licence", "token", "AUTHENTICATION", true);
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        // The parcel is rewound to 0 after writing so CREATOR reads from the start; recycle then
        // returns it to the pool.
        parcel.setDataPosition(0);
        Configuration copy = Configuration.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("0012345679", copy.getSsn());
        assertEquals("serial", copy.getSerialNumber());
        assertEquals("licence", copy.getLicense());
        assertEquals("token", copy.getCommissionToken());
        assertEquals("AUTHENTICATION", copy.getServiceType());
        assertTrue(copy.isSecureWindowEnabled());
        assertEquals(2, Configuration.CREATOR.newArray(2).length);
    }
}
