/*
 * Checks the envelope rules applied to parsed responses. ResDataExtractor returns the data of an
 * accepted envelope and ResEntityChecker returns the envelope itself; both throw ApiException
 * carrying the code for any code other than 0 or 200. It also pins how the String adapter
 * registered on this Gson reads string fields.
 */
package com.zalnetro.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalnetro.base2.StringTypeAdapter;
import com.zalnetro.net.exception.ApiException;
import com.zalnetro.net.filter.ResDataExtractor;
import com.zalnetro.net.filter.ResEntityChecker;
import com.zalnetro.net.model.ResEntity;

import org.junit.Test;

/** The response envelope checks of net/filter and the String adapter of the app's Gson. */
public class ResponseRulesTest {

    private final Gson gson = new GsonBuilder().registerTypeAdapter(String.class, new StringTypeAdapter()).create();

    @SuppressWarnings("unchecked")
    private ResEntity<String> envelope(String json) {
        // The JSON is parsed into the raw ResEntity class and cast unchecked to the String-typed
        // envelope the tests use.
        return gson.fromJson(json, ResEntity.class);
    }

    @Test
    public void codesZeroAnd200PassEveryOtherCodeFailsWithTheServersMessage() throws Exception {
        ResEntity<String> ok = envelope("{\"code\":0,\"msg\":\"ok\",\"data\":\"payload\"}");
        assertEquals("payload", new ResDataExtractor<String>().apply(ok));
        assertSame(ok, new ResEntityChecker<ResEntity<String>>().apply(ok));
        // This envelope names its fields resultCode and posts, yet the extractor still returns
        // "more", so those names feed the same code and data.
        ResEntity<String> ok200 = envelope("{\"resultCode\":200,\"posts\":\"more\"}");
        assertEquals("more", new ResDataExtractor<String>().apply(ok200));

        try {
            new ResDataExtractor<String>().apply(envelope("{\"code\":1001,\"msg\":\"密码错误\"}"));
            fail();
        } catch (ApiException e) {
            assertEquals(1001, e.getCode());
            assertEquals("密码错误", e.getMessage());
        }
        try {
            new ResEntityChecker<ResEntity<String>>().apply(envelope("{\"code\":500}"));
            fail();
        } catch (ApiException e) {
            assertEquals(500, e.getCode());
            // The body has no msg key, so message stays null and shows as "null" in the text; a
            // JSON null instead becomes "", as the next test shows.
            assertEquals("succeed=false;message=null", e.getMessage());
        }
    }

    @Test
    public void stringFieldsReadJsonNullAsEmptyAndNumbersAsText() {
        ResEntity<String> nulls = envelope("{\"code\":0,\"msg\":null}");
        assertEquals("", nulls.message);
        // A JSON number in a string field comes back as its text: 12 becomes "12".
        assertEquals("12", gson.fromJson("{\"msg\":12}", ResEntity.class).message);
    }
}
