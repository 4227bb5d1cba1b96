/*
 * Immutable request holding one search term, read back through getSearchTerm.
 */
package com.alvevex.gymwolf.model;

public class SearchUserRequest {

    private final String searchTerm;

    public SearchUserRequest(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public String getSearchTerm() {
        return searchTerm;
    }
}
