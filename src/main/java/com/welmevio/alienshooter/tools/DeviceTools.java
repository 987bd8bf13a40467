/*
 * Static helpers for reading asset bytes and text, sending HTTP GET and POST requests, opening a
 * URL in another activity, and checking Wi-Fi and mobile connection state. loadTxt builds on
 * loadAssetData, which builds on loadData. Both HTTP methods call initAPN before executing;
 * initAPN consults openWifi and, when Wi-Fi is not up, routes through the preferred APN's proxy.
 * The Wi-Fi and connectivity managers are static finals taken from the application context when
 * the class is initialised, so that context must exist before any member is first used.
 */
package com.welmevio.alienshooter.tools;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.WifiManager;

import com.welmevio.alienshooter.MainActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class DeviceTools {

	// 网络信息处理
	/** APN信息 */
	private static final String APN_INFO = "content://telephony/carriers/preferapn"; 
	/** 短信 目标号 */
	private static final String SMS_DEST = "目标号码:"; 
	/** 短信 内容 */
	private static final String SMS_CONTENT = "短信内容:"; 
	// 手机信息
	/** IMEI */	
	private static final String PHONE_IMEI = "IMEI=";
	/** IMSI */
	private static final String PHONE_IMSI = "IMSI=";
	/** MSISDN */
	private static final String PHONE_MSISDN = "MSISDN="; 
	/** ICCID */
	private static final String PHONE_ICCID = "ICCID="; 

	// 手机网络相关
	/** WIFI 管理 */
	public static final WifiManager m_oWM = (WifiManager) MainActivity.getAppContext().getSystemService(Context.WIFI_SERVICE);
	/** 网络管理器 */
	public static final ConnectivityManager m_oCM = (ConnectivityManager) MainActivity.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	public static final StringBuffer m_sb = new StringBuffer();

	//////////////////////////////////////////////////////////// IO ////////////////////////////////////////////////////////////
	
	public static DataInputStream getStream(final String sPath) throws IOException{
		// Opens the asset through the screen manager's asset manager; the caller owns the returned
		// stream and must close it.
		return new DataInputStream( MainActivity.getScrMgr().getAssetManager().open(sPath) );
	}

	/**
	 * 通过IO读取资源文件
	 * @param	is			IO对象
	 * @return				读取到的二进制数据
	 * @throws	IOException	IO错误
	 */
	public static byte[] loadData(final InputStream is) throws IOException{
		final DataInputStream dis = new DataInputStream(is);
		// available() only gives how many bytes can be read without blocking, so it sizes the
		// first buffer but not the final result.
		final int tmp_nBufferSize = dis.available();
		int tmp_nReadLen = 0;
		int tmp_nByte;
		// When available() reports nothing, a 10 KB buffer is used; available() is only an
		// estimate, so the loop doubles the buffer whenever the stream runs past it.
		byte[] data = new byte[tmp_nBufferSize < 1 ? 1024 * 10 : tmp_nBufferSize];
		final int loadLen = data.length;
		// Reads one byte at a time until read() returns -1 at end of stream.
		while((tmp_nByte = dis.read()) > -1){
			// Growth happens only when a byte arrives with the buffer full; with a 10240-byte
			// start and a 25000-byte asset the array grows to 20480, then 40960.
			if(tmp_nReadLen == data.length){
				data = Arrays.copyOf(data, data.length * 2);
			}
			data[tmp_nReadLen++] = (byte) (tmp_nByte & 0xff);
		}
		// Trims to the exact count read, so 25000 bytes read into a 40960 buffer give a 25000-byte
		// array and an empty stream gives a zero-length array; an unchanged count means no growth,
		// so no copy is needed.
		if( tmp_nReadLen != loadLen ){
			final byte[] tmp_ab = new byte[tmp_nReadLen];
			System.arraycopy(data, 0, tmp_ab, 0, tmp_nReadLen);
			data = tmp_ab;
		}
		// Closes the wrapper and the stream passed in, so that stream is used up by this call.
		dis.close();
		is.close();
		return data;
	}

	/**
	 * Returns null, after printing the stack trace, when the asset cannot be opened or read.
	 */
	public static byte[] loadAssetData(final String sPath) {
		InputStream is = null;
		try {
			is = MainActivity.getScrMgr().getAssetManager().open(sPath);
			return loadData(is);
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 读取小文本文件
	 * @param path      文本路径
	 * @param enc      文本编码
	 * @return         字符串
	 */
	public static String loadTxt(final String path, String enc) {
		final byte[] data = loadAssetData(path);
		String text = null;
		// A null encoding falls back to UTF-8.
		if (enc == null) {
			enc = "UTF-8";
		}
		try {
			text = new String(data, enc);
			// Drops a leading byte order mark U+FEFF, which decoding keeps as the first character;
			// the check runs only when the encoding name is exactly "UTF-8".
			if ("UTF-8".equals(enc) && text.length() > 0 && text.charAt(0) == '\uFEFF') {
				text = text.substring(1);
			}
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Leading and trailing whitespace is also removed from the returned text.
		return text.trim();
	}

	//////////////////////////////////////////////////////////// HTTP ////////////////////////////////////////////////////////////
	/**
	 * HTTP POST方式请求服务器
	 * @param 	sUrl
	 * @param 	listParams
	 * @return	请求结果
	 */
	public static String httpPost(final String sUrl, final List<NameValuePair> listParams) {
		// Returns the response body only on status 200; any other status or any exception yields
		// null.
		String tmp_sResponse = null;
		// 根据URL建立一个HTTP POST请求
		final HttpPost tmp_hp = new HttpPost(sUrl);
		final HttpClient hc = new DefaultHttpClient();
		// Connection timeout is 10000 ms, ten seconds; no read timeout is set here.
		hc.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
		// Must run before execute so that a proxy route, if any, is already in the client params.
		initAPN(hc.getParams());
		try {
			// 请求参数
			// 设置传递的参数和编码方式
			tmp_hp.setEntity( new UrlEncodedFormEntity(listParams, HTTP.UTF_8) );
			final HttpResponse tmp_hr = hc.execute(tmp_hp);
			if (tmp_hr.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				tmp_sResponse = EntityUtils.toString(tmp_hr.getEntity());
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return tmp_sResponse;
	}

	/**
	 * HTTP GET方式请求服务器
	 * @param	sUrl
	 * @return	请求结果
	 */
	public static String httpGet(final String sUrl) {
		// Same result rules as httpPost: the body on status 200, otherwise null.
		String tmp_sResponse = null;
		// 根据URL建立一个HTTP GET请求
		final HttpGet tmp_hg = new HttpGet(sUrl);
		final HttpClient hc = new DefaultHttpClient();
		hc.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
		initAPN(hc.getParams());
		try {
			final HttpResponse tmp_hr = hc.execute(tmp_hg);
			if (tmp_hr.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				tmp_sResponse = EntityUtils.toString(tmp_hr.getEntity());
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return tmp_sResponse;
	}

	//////////////////////////////////////////////////////////// WAP ////////////////////////////////////////////////////////////
	
	/**
	 * 打开指定地址网页
	 * @param url	地址
	 */
	public static void openWap( final String url ){
		// Hands the URL to whichever activity handles ACTION_VIEW, started from the main activity
		// instance.
		final Uri uri = Uri.parse(url);
		final Intent it = new Intent(Intent.ACTION_VIEW, uri); 
		MainActivity.getInstance().startActivity(it);
	}

	//////////////////////////////////////////////////////////// Connection ////////////////////////////////////////////////////////////
	public static final void initAPN(final HttpParams hp) {
		// A proxy is looked up only when Wi-Fi is neither connected nor connecting.
		if (!openWifi()) {
			final Uri tmp_oUri = Uri.parse(APN_INFO);
			// Reads the preferred APN row from the telephony provider; a null cursor leaves the
			// params unchanged.
			final Cursor mCursor = MainActivity.getAppContext().getContentResolver().query(tmp_oUri, null, null, null, null);
			if (mCursor != null) {
				// An empty result has no row, and so no proxy.
				final String tmp_sProxy = mCursor.moveToNext() ? mCursor.getString(mCursor.getColumnIndex("proxy")) : null;
				mCursor.close();
				// A missing or blank proxy keeps direct routing; otherwise that host is used with
				// a fixed port 80, since no port column is read.
				if (tmp_sProxy != null && tmp_sProxy.trim().length() > 0) {
					hp.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(tmp_sProxy, 80));
				}
			}
		}
	}

	/**
	 * 判断WIFI是否已经打开
	 * @return 打开标记
	 */
	public static final boolean openWifi() {
		boolean tmp_bOpen = false;
		// Returns true only when the Wi-Fi radio is enabled and the Wi-Fi network is connected or
		// connecting.
		final State tmp_stateWifi = m_oCM.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (m_oWM.isWifiEnabled() && (tmp_stateWifi == State.CONNECTED || tmp_stateWifi == State.CONNECTING)) {
			tmp_bOpen = true;
		}
		return tmp_bOpen;
	}

	/**
	 * 判断MOBILE是否已经打开
	 * @return 打开标记
	 */
	public static final boolean openMobile() {
		boolean tmp_bOpen = false;
		final State tmp_stateMobile = m_oCM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		// Only the mobile network state is checked here; unlike openWifi, no radio-enabled flag is
		// consulted.
		if (tmp_stateMobile == State.CONNECTED || tmp_stateMobile == State.CONNECTING) {
			tmp_bOpen = true;
		}
		return tmp_bOpen;
	}

}
