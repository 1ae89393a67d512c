/*
 * Spring Boot application that is also a REST controller under /api/v1, with four endpoints that
 * echo request input back: a search query as plain text, a review body as JSON, a fixed-pair login
 * check, and a filename joined onto a directory path. The handlers share no state, and each builds
 * its response only from its own request.
 */
package com.evmerio.waftestapp;

import org.jspecify.annotations.NonNull;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@SpringBootApplication
@RestController
@RequestMapping("/api/v1")
public class WafTestAppApplication {

    public static void main(String[] args) {
        // Starts Spring, which registers this class's handler methods as endpoints.
        SpringApplication.run(WafTestAppApplication.class, args);
    }

    /**
     * Echoes the "search" query parameter back in the response.
     */
    @GetMapping("/supplements")
    public ResponseEntity<String> searchSupplements(
            @NonNull @RequestParam(name = "search", defaultValue = "all")
            String search) {
        // When the search parameter is absent, defaultValue supplies "all", so the body reads
        // "Searching inventory for: all. Results found: [Whey Protein, Creatine]".
        return ResponseEntity.ok()
                .contentType(MediaType.TEXT_PLAIN)
                .body("Searching inventory for: " + search +
                        ". Results found: [Whey Protein, Creatine]");
    }

    /**
     * Request body carrying the "review" field, echoed back in the response.
     */
    public record ReviewPayload(String review) {}
    /**
     * Returned as the JSON response, with fields status and echoText.
     */
    public record ReviewResponse(String status, String echoText) {}

    @PostMapping("/supplements/reviews")
    public ResponseEntity<ReviewResponse> submitReview(
            @NonNull @RequestBody ReviewPayload payload) {

        // Ensure review string isn't null before pushing to response
        String reviewText = payload.review() != null ? payload.review() : "";

        // The status text is fixed, and this method does not store the payload anywhere.
        return ResponseEntity.ok(new ReviewResponse("Review saved successfully!", reviewText));
    }

    /**
     * Request body carrying the "username" and "password" fields.
     */
    public record LoginCredentials(String username, String password) {}

    @PostMapping("/auth/login")
    public ResponseEntity<String> login(@NonNull @RequestBody LoginCredentials credentials) {
        // Calling equals on the literals means a null username or password yields false instead of
        // a NullPointerException, so the request falls through to 401.
        if ("admin".equals(credentials.username()) && "password123".equals(credentials.password())) {
            return ResponseEntity.ok("Login successful. Token: eyJhbGciOiJIUzI1Ni...");
        }
        return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body("Invalid credentials");
    }

    /**
     * Echoes the {filename} path variable back as part of a file path.
     */
    @GetMapping("/files/receipts/{filename}")
    public ResponseEntity<String> getReceiptFile(@NonNull @PathVariable String filename) {
        // The filename is joined into the text as given, and no file is read; only the path string
        // is returned.
        return ResponseEntity.ok()
                .contentType(MediaType.TEXT_PLAIN)
                .body("Serving file from: /var/lib/app/receipts/" + filename);
    }
}
