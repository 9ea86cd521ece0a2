/*
 * Encodes and decodes ring-service permission values. The static helpers pack two "1"/"0"/"-1"
 * strings into an int bit flag and test its bits, treating any negative flag as unknown. Instances
 * hold four separate integer permissions. parsePermission fills them from the child tags of a
 * permission element, and writeXML writes them back under the same tag names, leaving the
 * enclosing permission tag to the caller.
 */
package com.iflytek.http.protocol.loadconfig;

import com.iflytek.xml.XmlTextHelper;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class BussnessPermission implements Serializable {
	/**
	 * Each field stays -1 until it is set. parsePermission stores whatever integer the matching
	 * tag holds.
	 */
	private int mSaveDiyRing = -1;
	private int mDownloadRingring = -1;

	private int mSetColorRing = -1;

	private int mPost = -1;

	/**
	 * 构造铃音权限标志位
	 * 
	 * @param ringtone
	 *            1为有权限，0为无权限，-1为未知
	 * @param diyRing
	 *            1为有权限，0为无权限，-1为未知
	 * @return 构造的标志int，-1表示未知
	 */
	public static final int buildPermission(String ringtone, String diyRing) {
		// Example: ringtone "1" and diyRing "0" give 0x02, then 0x03 once bit 0 is added. Both "0"
		// give 0, and a "-1" in either gives -1. Any value other than "1", null included, counts
		// as no permission.
		int flag = 0;
		// 任一参数为-1时，权限为未知状态
		if ((!"-1".equals(ringtone)) && (!"-1".equals(diyRing))) {
			if ("1".equals(ringtone))
				flag |= 0x02;// 第2位表示铃音，1有权限，0无权限
			if ("1".equalsIgnoreCase(diyRing))
				flag |= 0x04;// 第3位表示diy铃音，1有权限，0无权限
			if (flag != 0)
				flag |= 0x01; // 有任一权限时置最低位
		} else {
			flag = -1; // 未知状态
		}
		return flag;
	}

	/**
	 * 是否同时有铃音和diy铃音权限
	 */
	public static final boolean checkBothPermission(int flag) {
		// Only the low three bits are tested, so 6 (bit 0 clear) and 7 both pass while 3 or 5
		// fail. The flag >= 0 check rejects -1, whose bits are all set.
		int tmp = flag & 0x0007;
		if ((flag >= 0) && ((tmp == 0x07) || (tmp == 0x06)))
			return true;
		return false;
	}

	public static final boolean checkCallerPermission(int flag) {
		// buildPermission sets bit 0 whenever either permission is granted, so this is true for 3,
		// 5 and 7.
		return (flag >= 0) && (flag & 0x1) != 0;
	}

	/**
	 * 检查是否有diy铃音权限
	 */
	public static final boolean checkDiyRingPermission(int flag) {
		return (flag >= 0) && (flag & 0x4) != 0;
	}

	/**
	 * 检查是否有铃音权限
	 */
	public static final boolean checkRingtonePermission(int flag) {
		return (flag >= 0) && (flag & 0x2) != 0;
	}

	/**
	 * 解析权限，读到permission结束标签为止
	 */
	public static BussnessPermission parsePermission(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		BussnessPermission ret = new BussnessPermission();

		// Starts from the parser's current event, normally the permission start tag, and reads
		// until the matching end tag. Unrecognised tags are skipped, and so are text events, whose
		// name is null.
		int eventType = parser.getEventType();
		String tag = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			tag = parser.getName();
			if (null != tag) {
				if (eventType == XmlPullParser.START_TAG) {
					if ("saveringtone".equalsIgnoreCase(tag)) {
						String txt = XmlTextHelper.readText(
								parser, tag);
						// Integer.parseInt throws NumberFormatException if the tag text is not a
						// decimal integer, which aborts the whole parse.
						ret.setSaveRingPermission(Integer.parseInt(txt));
					} else if ("downloadringing".equalsIgnoreCase(tag)) {
						String txt = XmlTextHelper.readText(
								parser, tag);
						ret.setDownloadRingingPermission(Integer.parseInt(txt));
					} else if ("releasescript".equalsIgnoreCase(tag)) {
						String txt = XmlTextHelper.readText(
								parser, tag);
						ret.setPostPermission(Integer.parseInt(txt));
					} else if ("setcolorring".equalsIgnoreCase(tag)) {
						String txt = XmlTextHelper.readText(
								parser, tag);
						ret.setSetColorRingPermission(Integer.parseInt(txt));
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if ("permission".equalsIgnoreCase(tag)) {
						// Leaves the parser on the permission end tag, so the caller's next()
						// continues after it.
						break;
					}
				}
			}
			eventType = parser.next();
		}
		return ret;
	}

	public static final boolean permissionIsInvalid(int flag) {
		return flag < 0;
	}

	public static final boolean permissionIsValid(int flag) {
		return !permissionIsInvalid(flag);
	}

	public int getDownloadRingingPermission() {
		return mDownloadRingring;
	}

	public int getPostPermission() {
		return mPost;
	}

	public int getSaveRingPermission() {
		return mSaveDiyRing;
	}

	public int getSetColorRingPermission() {
		return mSetColorRing;
	}

	public void reset() {
		// Only the save and download values go back to -1. The post and color-ring values keep
		// their current value.
		mSaveDiyRing = -1;
		mDownloadRingring = -1;
	}

	/**
	 * 设置下载权限
	 */
	public void setDownloadRingingPermission(int can) {
		mDownloadRingring = can;
	}

	public void setPostPermission(int can) {
		mPost = can;
	}

	/**
	 * 设置保存铃声权限
	 */
	public void setSaveRingPermission(int can) {
		mSaveDiyRing = can;
	}

	public void setSetColorRingPermission(int can) {
		mSetColorRing = can;
	}

	public void writeXML(XmlSerializer serializer) throws IOException {
		// Writes the four values as decimal text, -1 included, using the tag names parsePermission
		// reads.
		XmlTextHelper.writeTextTag(serializer, String.valueOf(mSaveDiyRing),
				"saveringtone");
		XmlTextHelper.writeTextTag(serializer,
				String.valueOf(mDownloadRingring), "downloadringing");
		XmlTextHelper.writeTextTag(serializer, String.valueOf(mPost),
				"releasescript");
		XmlTextHelper.writeTextTag(serializer, String.valueOf(mSetColorRing),
				"setcolorring");
	}
}
