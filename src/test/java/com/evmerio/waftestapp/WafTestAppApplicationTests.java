/*
 * Starts the whole application through its main method and sends MockMvc requests to each /api/v1
 * endpoint, checking the status, content type and exact body text. The tests share only the
 * injected MockMvc and set up no data, so each one compares against the fixed replies the
 * controllers produce.
 */
package com.evmerio.waftestapp;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.webmvc.test.autoconfigure.AutoConfigureMockMvc;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Runs the application through its main method and calls each job under /api/v1.
 */
@SpringBootTest(useMainMethod = SpringBootTest.UseMainMethod.ALWAYS)
@AutoConfigureMockMvc
class WafTestAppApplicationTests {

    @Autowired
    private MockMvc mvc;

    /**
     * Adds the /api/v1 prefix and marks the body as JSON, so callers pass only the route suffix;
     * for example, "/auth/login" becomes "/api/v1/auth/login".
     */
    private ResultActions postJson(String path, String json) throws Exception {
        return mvc.perform(post("/api/v1" + path).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    @Test
    void searchEchoesTermOrAll() throws Exception {
        mvc.perform(get("/api/v1/supplements").param("search", "whey"))
                .andExpect(status().isOk())
                .andExpect(content().contentTypeCompatibleWith(MediaType.TEXT_PLAIN))
                .andExpect(content().string("Searching inventory for: whey. Results found: [Whey Protein, Creatine]"));
        // Without the search parameter the reply names the term "all", while the result list
        // matches the one returned for "whey".
        mvc.perform(get("/api/v1/supplements"))
                .andExpect(content().string("Searching inventory for: all. Results found: [Whey Protein, Creatine]"));
    }

    @Test
    void reviewEchoesTextOrEmpty() throws Exception {
        postJson("/supplements/reviews", "{\"review\":\"great\"}")
                .andExpect(status().isOk())
                .andExpect(content().json("{\"status\":\"Review saved successfully!\",\"echoText\":\"great\"}", true));
        // An empty object has no review field, yet the reply still reports success and echoes an
        // empty string; strict JSON matching fails if the reply has extra fields.
        postJson("/supplements/reviews", "{}")
                .andExpect(content().json("{\"status\":\"Review saved successfully!\",\"echoText\":\"\"}", true));
    }

    @Test
    void loginAcceptsOnlyFixedCredentials() throws Exception {
        postJson("/auth/login", "{\"username\":\"admin\",\"password\":\"password123\"}")
                .andExpect(status().isOk())
                .andExpect(content().string("Login successful. Token: eyJhbGciOiJIUzI1Ni..."));
        // A wrong password gives 401 with the body "Invalid credentials".
        postJson("/auth/login", "{\"username\":\"admin\",\"password\":\"wrong\"}")
                .andExpect(status().isUnauthorized())
                .andExpect(content().string("Invalid credentials"));
        // Leaving out the password field entirely must still give 401.
        postJson("/auth/login", "{\"username\":\"admin\"}")
                .andExpect(status().isUnauthorized());
    }

    @Test
    void receiptEchoesFilenameWhole() throws Exception {
        // The filename is appended to the receipts directory exactly as sent, so the body shows
        // the full path ending in r-1.pdf.
        mvc.perform(get("/api/v1/files/receipts/r-1.pdf"))
                .andExpect(status().isOk())
                .andExpect(content().contentTypeCompatibleWith(MediaType.TEXT_PLAIN))
                .andExpect(content().string("Serving file from: /var/lib/app/receipts/r-1.pdf"));
    }
}
