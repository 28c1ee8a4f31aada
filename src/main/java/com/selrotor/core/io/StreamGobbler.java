/*
 * Reads lines from an input stream on a worker thread. It appends each line to a supplied list or
 * passes it to a listener, depending on which constructor was used. start creates and launches the
 * thread, and join waits for it to reach end of stream.
 */
package com.selrotor.core.io;

import com.selrotor.core.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 接続されたInputStreamから文字列を読み込んで、<br />
 * 指定された通知リスナーで通知するためのクラスです。<br />
 * バックグラウンドで動作します。
 */
public class StreamGobbler implements IStreamGobbler
{
	/**
	 * Each constructor sets only one of lines and listener, and run skips whichever one is null.
	 */
	private BufferedReader reader = null;
	private List<String> lines = null;
	private IOnLineListener listener = null;

	private Thread thread = null;
	
	static
	{
		new Logger();
	}
	
	/** 新規にStreamGobblerを生成する。
	 * @param is 入力ストリーム
	 * @param lines 通知された文字列を取り込むList
	 * @throws NullPointerException 引数として指定されたInputStreamがnullな場合。
	 */
	public StreamGobbler(InputStream is, List<String> lines) throws NullPointerException
	{
		reader = new BufferedReader(new InputStreamReader(is));
		this.lines = lines;
	}
	
	/** バックグラウンドスレッドが終了するのを待機します。<br />
	 *  処理が終了するまで制御が戻りません。
	 * @throws InterruptedException 外部スレッドからinterruptされた場合。
	 */
	@Override
	public void join() throws InterruptedException
	{
		// The thread field is assigned only in start, so start must run before join.
		thread.join();
	}
	
	@Override
	public void run()
	{
		try
		{
			String line;
			// The loop stops at end of stream or at the first IOException, which is discarded;
			// closing the reader afterwards also closes the supplied stream.
			while((line = reader.readLine()) != null)
			{
				// The list is filled on the worker thread, so the caller sees it complete only
				// after join returns.
				if(lines != null)
					lines.add(line);
				if(listener != null)
					listener.onLine(line);
			}
		}
		catch(IOException exception){}
		try
		{
			reader.close();
		}
		catch(IOException exception){}
	}
	@Override
	public void start()
	{
		// Each call starts a new thread over the same reader, and join waits only for the most
		// recent one.
		thread = new Thread(this);
		thread.start();
	}
	
	/** 新規にStreamGobblerを生成します。<br/>
	 *  生成されたStreamGobblerは、別スレッド(ワーカースレッド)として処理するため
	 *  呼び出し元と非同期処理されることになります。
	 * 
	 * @param is 入力ストリーム
	 * @param listener 通知リスナー
	 * @throws NullPointerException 引数として指定されたInputStreamがnullな場合。
	 */
	public StreamGobbler(InputStream is, IOnLineListener listener) throws NullPointerException
	{
		this.reader = new BufferedReader(new InputStreamReader(is));
		this.listener = listener;
	}
	
}
