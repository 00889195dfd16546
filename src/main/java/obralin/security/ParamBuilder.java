/*
 * Collects request parameters as name-value pairs in call order; add returns the builder for
 * chaining, and build returns the same live list rather than a copy.
 */
package obralin.security;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builder to build params list to send with request
 */
public class ParamBuilder {

	List<NameValuePair> paramList = new ArrayList<>();

	public ParamBuilder add(String name, String value) {
		paramList.add(new BasicNameValuePair(name, value));
		return this;
	}

	public List<NameValuePair> build() {
		return paramList;
	}
}
