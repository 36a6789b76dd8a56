/*
 * Reads a stream of plist key/value entries to its end, wraps them in a full XML plist dict and
 * parses that with dd-plist. Recognised keys are then copied onto a new MediaStateInfo, matched
 * case-insensitively, and unknown keys are skipped. Numeric fields come from NSNumber values
 * directly, or else from the value's text parsed as a double.
 */
package com.hpplay.util;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.hpplay.bean.MediaStateInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Turns the inside of the receiver's event {@code <dict>} into a MediaStateInfo.
 */
public class PlistParser {
	public static Object parse(InputStream in, boolean completion) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			body.write(buffer, 0, len);
		}
		// The stream holds only the inside of a dict, so the XML header and the plist and dict
		// tags are added around it; a body that is not a run of key/value elements makes the parse
		// throw.
		String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
				+ body.toString("UTF-8") + "</dict></plist>";
		NSDictionary dict = (NSDictionary) PropertyListParser.parse(plist.getBytes("UTF-8"));
		MediaStateInfo info = new MediaStateInfo();
		for (String key : dict.allKeys()) {
			NSObject value = dict.objectForKey(key);
			String text = value.toJavaObject().toString();
			// Each key gets both forms, so a string "12.7" gives 12 to numeric setters, and
			// non-numeric text gives 0.
			int number = value instanceof NSNumber ? ((NSNumber) value).intValue() : toInt(text);
			// Lower-casing lets "sessionID" and "SessionId" reach the same case.
			switch (key.toLowerCase()) {
			case "currno": info.setCurrno(number); break;
			case "position": info.setPosition(number); break;
			case "sessionid": info.setSessionID(number); break;
			case "duration": info.setDuration(number); break;
			case "category": info.setCategory(text); break;
			case "state": info.setState(text); break;
			case "vdlist": info.setVdlist(text); break;
			case "vdnumber": info.setVdnumber(text); break;
			case "packagename": info.setPackagename(text); break;
			case "vdeid": info.setVdeid(text); break;
			case "currentpageurl": info.setCurrentpageurl(text); break;
			case "reason": info.setReason(text); break;
			case "stoptype": info.setStoptype(text); break;
			case "currentvolume": info.setCurrentvolume(number); break;
			case "volumemax": info.setVolumemax(number); break;
			default: break;
			}
		}
		// A media_completion event may carry no state of its own.
		if (completion && info.getState() == null) {
			info.setState("completion");
		}
		return info;
	}

	/**
	 * Truncates toward zero, so "-3.9" gives -3; text that Double cannot parse gives 0.
	 */
	private static int toInt(String text) {
		try {
			return (int) Double.parseDouble(text);
		} catch (Exception e) {
			return 0;
		}
	}
}
