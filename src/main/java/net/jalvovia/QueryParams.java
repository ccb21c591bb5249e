/*
 * Collects request parameters in five concurrent maps keyed by parameter kind and renders them as
 * one key=value string joined by "&". String entries are printed as they are. Stream, file and
 * file-list entries are printed as placeholders. Object entries are flattened recursively into
 * bracketed names. Order within each map follows ConcurrentHashMap iteration, not insertion order,
 * and only stringParams and objectParams are written by the methods shown.
 */
package net.jalvovia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class QueryParams implements Serializable {
	protected final ConcurrentHashMap<String, String> stringParams = new ConcurrentHashMap<String, String>();
	protected final ConcurrentHashMap<String, Object> streamParams = new ConcurrentHashMap<String, Object>();
	protected final ConcurrentHashMap<String, Object> fileParams = new ConcurrentHashMap<String, Object>();
	protected final ConcurrentHashMap<String, List<Object>> fileListParams = new ConcurrentHashMap<String, List<Object>>();
	protected final ConcurrentHashMap<String, Object> objectParams = new ConcurrentHashMap<String, Object>();

	/**
	 * Turns nested maps, lists, arrays and sets into flat name/value pairs. Map keys are sorted
	 * when the first key is Comparable, and non-String keys and null values are skipped. List and
	 * array items get an "[index]" suffix, set items share the parent's name, and leaves use
	 * toString. Example: {"a": {"b": [1, 2]}} becomes a[b][0]=1 and a[b][1]=2.
	 */
	private static LinkedList flatten(Object o, String prefix) {
		LinkedList result = new LinkedList<NameValuePair>();

		if (o instanceof Map) {
			Map map = (Map) o;

			ArrayList keys = new ArrayList(map.keySet());
			if (keys.size() > 0 && keys.get(0) instanceof Comparable) {
				Collections.<Comparable>sort(keys);
			}

			for (Object key : keys) {
				if (key instanceof String) {
					Object value = map.get(key);
					if (value != null) {
						result.addAll(flatten(value, (prefix == null) ? (String) key : String.format(Locale.US, "%s[%s]",
								prefix, key)));
					}
				}
			}
		} else if (o instanceof List) {
			List list = (List) o;
			for (int i = 0, len = list.size(); i < len; i++) {
				result.addAll(flatten(list.get(i), String.format(Locale.US, "%s[%d]", prefix, i)));
			}
		} else if (o instanceof Object[]) {
			Object[] array = (Object[]) o;
			for (int i = 0, len = array.length; i < len; i++) {
				result.addAll(flatten(array[i], String.format(Locale.US, "%s[%d]", prefix, i)));
			}
		} else if (o instanceof Set) {
			Set set = (Set) o;
			for (Object item : set) {
				result.addAll(flatten(item, prefix));
			}
		} else {
			result.add(new BasicNameValuePair(prefix, o.toString()));
		}

		return result;
	}

	public final void setFirstTime(int isFirstTime)
	{
		// Stores the int as a string under "isFirstTime", overwriting any earlier value.
		this.stringParams.put("isFirstTime", String.valueOf(isFirstTime));
	}
	
	public final void setReturnArticles(Boolean yes)
	{
		// A null is ignored. The value goes into objectParams, so toString prints it through
		// flatten as return_articles=true or false.
		if ( yes != null )
			this.objectParams.put("return_articles", yes);
	}
	
	public final void addParam(String key, String param) {
		// ConcurrentHashMap rejects null keys and values, so this check turns them into a silent
		// no-op instead of a NullPointerException.
		if (key == null || param == null)
			return;
		this.stringParams.put(key, param);
	}

	@Override
	public final String toString() {
		StringBuilder result = new StringBuilder();

		for (Map.Entry<String, String> param : this.stringParams.entrySet()) {
			if (0 < result.length()) {
				result.append("&");
			}
			result.append(param.getKey());
			result.append("=");
			result.append(param.getValue());
		}

		for (Map.Entry<String, Object> param : this.streamParams.entrySet()) {
			if (0 < result.length()) {
				result.append("&");
			}
			result.append(param.getKey());
			result.append("=");
			result.append("STREAM");
		}

		for (Map.Entry<String, Object> param : this.fileParams.entrySet()) {
			if (0 < result.length()) {
				result.append("&");
			}
			result.append(param.getKey());
			result.append("=");
			result.append("FILE");
		}

		for (Map.Entry<String, List<Object>> param : this.fileListParams.entrySet()) {
			if (0 < result.length()) {
				result.append("&");
			}
			result.append(param.getKey());
			result.append("=");
			result.append("FILES(SIZE=");
			result.append(param.getValue().size());
			result.append(")");
		}

		for (Object data : flatten(this.objectParams, null)) {
			if (0 < result.length()) {
				result.append("&");
			}
			result.append(((NameValuePair) data).getName());
			result.append("=");
			result.append(((NameValuePair) data).getValue());
		}

		return result.toString();
	}
}
