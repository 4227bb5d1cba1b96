package com.alvevex.gymwolf.model;

import com.alvevex.gymwolf.EqualsUtils;

import java.io.Serializable;

/**
 * One image address of an exercise, read from the "uri" key.
 */
public class UriLink implements Serializable {
    private String uri;

    public UriLink(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UriLink && EqualsUtils.equal(uri, ((UriLink) o).uri);
    }

    @Override
    public int hashCode() {
        return uri != null ? uri.hashCode() : 0;
    }
}
