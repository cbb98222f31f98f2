/*
 * Downloads one remote file described by a DownInfo into a local directory. Partial data is kept
 * in a "<name>.bak" sibling, and a later call resumes from its length, rounded down to a multiple
 * of 8 KiB, by sending a Range header. When HttpURLConnection reports no length, a separate Apache
 * HttpClient GET is used instead. During the copy loop the listener gets progress about once per
 * second. When the byte counts match, the optional MD5 is checked and the .bak file is renamed to
 * the final name. Errors are recorded on the DownInfo and, when a MyTaskData is present, sent as
 * task info; cancel() sets a flag that is checked before each read.
 */
package com.dalrafen.task.analysis.analysisTask;

import android.os.Environment;
import android.util.Log;

import com.dalrafen.struct.DownInfo;
import com.dalrafen.Data.MyTaskData;
import com.dalrafen.task.ITaskAnalysis;
import com.dalrafen.task.TaskField;
import com.dalrafen.util.FileUtil;
import com.dalrafen.util.MD5Util;
import com.dalrafen.util.OSUtil;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class DownLoadFile {
	/**
	 * Only the constructors set this false, so once cancel() is called every later Download on
	 * this instance stops before its first read.
	 */
	private Boolean canceled;

	/**
	 * Size of the read buffer, and also the step that a resume offset is rounded down to.
	 */
	static final int buffersize=1024*8;
	/**
	 * Minimum number of milliseconds between progress callbacks.
	 */
	static final long updateTime=1000L;
    /**
     * Records where the body stream comes from, so the copy step knows whether it still has to
     * open the connection's input stream.
     */
    public enum FuncMode {  
    	HttpURLConnection, 
		HttpGet 
	}  
	public DownLoadFile()
	{
		canceled = false;
	}
	/**
	 * May be null (no-arg constructor), which is why every SendTaskInfo call is guarded.
	 */
	MyTaskData data;
	
	public DownLoadFile(MyTaskData data)
	{
		canceled = false;
		this.data = data;
	}
	public DownInfo Download(DownInfo request, ITaskAnalysis.IListen listen)
	{
		return Download(request,listen,true,false);
	}
	public DownInfo Download(DownInfo request, ITaskAnalysis.IListen listen, boolean supportSeek)
	{
		return Download(request,listen,supportSeek,false);
	}
	/**
	 * Always returns the same request object; a caller must check isSuccess or the error, because
	 * a null request is returned unchanged as null.
	 */
	public DownInfo Download(DownInfo request, ITaskAnalysis.IListen listen, boolean supportSeek,boolean feedbackTask)
	{
		long time=0;
		long havesize=0;
		RandomAccessFile raf = null;
		InputStream urlis = null;
		FuncMode funcMode = FuncMode.HttpURLConnection;
		if (request==null)
			return request;
		HttpURLConnection con = null;
		// Resetting the count first means a resumed download counts up from the aligned offset,
		// not from a stale value.
		request.setDownloadedSize(0);
		String localUri = request.getLocalUri();
		String fileName = request.getFileName();
		File f = new File(localUri,fileName);
		File downloadFile = new File(request.getLocalUri(),fileName+".bak");
		// Canonical paths resolve ".." and links, so a file name that would land outside localUri
		// is rejected before anything is written.
		if (!isInsideDirectory(localUri, f) || !isInsideDirectory(localUri, downloadFile))
		{
			String error = String.format("%s:file name is not valid",fileName);
			request.setError(error);
			if (data!=null)
				data.SendTaskInfo(TaskField.TaskStatus.doing, "error:"+error);
			LogUtils.d(error);
			return request;
		}
		// An existing final file becomes the target itself; its length is then used for Range and
		// seek but is not stored as downloaded size.
		if (f.exists())
		{
			downloadFile = f;
		}
		// Without seek support, the old partial (or final) file is removed so the copy starts from
		// byte 0.
		if (!supportSeek) downloadFile.delete();
		if(downloadFile.exists())
		{
			havesize = downloadFile.length();
			if (!f.getAbsolutePath().equals(downloadFile.getAbsolutePath()))
			{
				// For example, a 20000-byte .bak gives 20000 % 8192 = 3616, so havesize becomes
				// 16384 and the trailing bytes are written again.
				if (havesize%buffersize!=0)
				{
					havesize = havesize-havesize%buffersize;
				}				
				request.setDownloadedSize(havesize);
				Log.d("DownloadTask", fileName+" actural size = "+havesize+", but continue to download");

			}
		}
		else
		{
			// The directory is created only when no partial file exists, because an existing file
			// implies its directory exists.
			File fileDirectory = new File(localUri);
	        if (!fileDirectory.exists()){
	        	fileDirectory.mkdirs();
	    	}
		}
		try
		{
			con = getdownLoadConntion(request.getRemoteUri(),havesize,supportSeek);           
			if (request.getMjson()!=null)
				con.setRequestProperty("Eb-Task", request.getMjson());
			request.setStartTime(System.currentTimeMillis());
			// With a Range header this is the length of the remaining part, which is why the total
			// below adds havesize.
			long len = getContentLength(con); 
			if (len<=0)
			{
				// This second request carries neither the Range nor the Eb-Task header.
				funcMode = FuncMode.HttpGet;
				org.apache.http.HttpEntity httpEntity  = GetHttpEntriy(request.getRemoteUri());
				if (httpEntity!=null)
				{
					len = httpEntity.getContentLength();
					if (len>0)
						urlis = httpEntity.getContent();
				}
			}
			if(len<=0)
			{
				// A zero length with an already complete final file counts as success without
				// reading anything.
				if (f.getAbsolutePath().equals(downloadFile.getAbsolutePath()))
				{
					request.setSuccess(true);
					return request;
				}
				else
				{
					Log.e("DownloadTask", "remote file not exists.");
					con.disconnect();
					String error = String.format("%s:Context-Length is not valid",request.getFileName());
					request.setError(error);
					if (data!=null)
						data.SendTaskInfo(TaskField.TaskStatus.doing, "error:"+error);
					LogUtils.d(error);
					return request;
				}
			}
			else
			{
				// A whole file (the second request, or a server that ignored the Range header) is
				// written from byte 0
				if (havesize>0 && (funcMode==FuncMode.HttpGet || con.getResponseCode()!=HttpURLConnection.HTTP_PARTIAL))
				{
					havesize = 0;
					request.setDownloadedSize(0);
					downloadFile.delete();
				}
				// For example, a resume at 16384 with 50000 bytes remaining gives a total of
				// 66384.
				if (havesize>0)
					request.setTotalSize(len+havesize);
				else
					request.setTotalSize(len);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			request.setError(e.getMessage());
			if (!(e.getMessage()==null))
			{
				if (data!=null)
					data.SendTaskInfo(TaskField.TaskStatus.doing, "exception:"+e.getMessage());
			}
			LogUtils.e("", e);
			return request;
		}
		try {
			byte[] buff=new byte[buffersize];
			if (!downloadFile.exists())
			{
				downloadFile.createNewFile();
			}
			if (funcMode==FuncMode.HttpURLConnection)
				urlis = con.getInputStream();
            // "rwd" makes each write of file content go synchronously to storage.
            raf=new RandomAccessFile(downloadFile, "rwd");
            // Writing starts at the aligned resume offset, so it overlaps the bytes that were
            // dropped by the rounding.
            raf.seek(havesize);
            Log.d("DownloadTask", " pKname = "+request.getFileName());
            FeedbackTask feedback = null;
            if (feedbackTask)
            {
            	// A FeedbackTask already attached to the request is reused; a new one is made only
            	// when none exists.
            	feedback = request.getFeddBackTask();
                if (feedback==null)
                	feedback = new FeedbackTask(request);
            }

            while(true)
            {
            	if (canceled)
            	{
            		break;
            	}
        		
                // End of stream (-1) or an empty read ends the loop, the same way cancellation
                // does.
                int numread = urlis.read(buff);
                if (numread<=0)
                	break;
                write(raf,buff,numread);
                request.setDownloadedSize(request.getDownloadedSize()+numread);
                // time starts at 0, so the first successful read always triggers a callback.
                if (System.currentTimeMillis()-time>updateTime)
                {
                	// KiB per second over the last window; for example, 2048000 new bytes over
                	// 2000 ms gives 2000 KiB / 2 s = 1000.
                	int speed = (int) ((request.getDownloadedSize()-havesize)/1024/((System.currentTimeMillis()-time)/1000));
                	// Whole percent; for example, 33192 of 66384 bytes gives 50.
                	int progress = (int) (100*request.getDownloadedSize()/request.getTotalSize());
                	request.setSpeed(speed);
                	request.setProgress(progress);
                	listen.Listen(request);
                	time = System.currentTimeMillis();
                	// From here on havesize is the byte baseline for the next speed window, not
                	// the resume offset.
                	havesize = (int) request.getDownloadedSize();
                	
                	// The byte count so far is posted only when the feedback task allows it.
                	if ((feedback!=null)&&feedback.getPost_access())
                		feedback.PostProcess(request, havesize);
                }
            }      
		} catch (FileNotFoundException e) {
			// Thrown mainly when RandomAccessFile cannot open the file. For the two listed errno
			// messages, storage is remounted read-write and the partial file is deleted, so the
			// next attempt starts over.
			LogUtils.e("FileNotFoundException", e);
			if (!(e.getMessage()==null))
			{
				if (data!=null)
					data.SendTaskInfo(TaskField.TaskStatus.doing, "exception:"+e.getMessage());
				request.setError(e.getMessage());
				/*
				 *  open failed: EROFS (Read-only file system)
				 *  open failed: EIO (I/O error)
				 */
				if ((e.getMessage().contains("open failed: EROFS (Read-only file system)")) ||
						(e.getMessage().contains("open failed: EIO (I/O error)"))
						)
				{
					/**
					 * 只读模式失败，此时需要重新以读写模式挂在系统云盘
					 */
					String diskPath = OSUtil.getTFPath();
					// The TF card path is remounted only when it is known and localUri lies on it;
					// otherwise external storage is remounted.
					if (diskPath.equals("") || !localUri.contains(diskPath))
					{
						diskPath = Environment.getExternalStorageDirectory().toString();
					}
					else
					{
						diskPath = OSUtil.getTFPath();
					}
					String command = "mount -o remount ,rw "+diskPath;
					OSUtil.RootCmd(command);
					FileUtil.DelFile(downloadFile.getAbsolutePath());
				}
			}
			return request;
			
		} catch (IOException e) {
			LogUtils.e("IOException", e);
			if (data!=null)
				data.SendTaskInfo(TaskField.TaskStatus.doing, "exception:"+e.getMessage());
			e.printStackTrace();
			if (!(e.getMessage()==null))
			{
				request.setError(e.getMessage());
				// Here only this exact message triggers the remount; other IO errors just record
				// the message.
				if (e.getMessage().equals("write failed: EIO (I/O error)"))
				{
					//系统只读模式失败，此时需要重新以读写模式挂在系统云盘
					String diskPath = OSUtil.getTFPath();
					if (diskPath.equals("") || !localUri.contains(diskPath))
					{
						diskPath = Environment.getExternalStorageDirectory().toString();
					}
					else
					{
						diskPath = OSUtil.getTFPath();
					}
					String command = "mount -o remount ,rw "+diskPath;
					OSUtil.RootCmd(command);
					FileUtil.DelFile(downloadFile.getAbsolutePath());
				}
			}
			return request;

			
		} catch (Exception e) {
			LogUtils.e("Exception", e);
			if (data!=null)
				data.SendTaskInfo(TaskField.TaskStatus.doing, "exception:"+e.getMessage());
			e.printStackTrace();
			request.setError(e.getMessage());
			return request;
			
		}
		finally
		{
			try {
				if (urlis!=null)
					urlis.close();
				if (raf!=null)
					raf.close();
				con.disconnect();
			} catch (IOException e) {
				LogUtils.e("IOException", e);
				if (data!=null)
					data.SendTaskInfo(TaskField.TaskStatus.doing, "exception:"+e.getMessage());
				Log.e("DownloadTask", "storage error 2.");
				return request;
			}
		}
    	
        // A cancelled download keeps its partial file, so a later call can resume it.
        if (canceled)
    	{
    		request.setError("user cancel");
    		return request;
    	}
		// Only an exact byte match counts as complete; a stream that ends early returns with
		// neither success nor an error set.
		if(request.getTotalSize()==request.getDownloadedSize())
        {
        	//下载完成，判断md5
        	String localMd5 = request.getMd5();
        	if (!(localMd5==null) && !(localMd5.equals("")))
        	{
        		// MD5 is checked only when an expected value is given; on a mismatch the file is
        		// deleted so a retry starts from zero.
        		String md5 = MD5Util.md5sum(downloadFile.getAbsolutePath());
            	if (!md5.equals(localMd5))
            	{
            		downloadFile.delete();
            		request.setSuccess(false);
            		request.setError("MD5 error");
        			if (data!=null)
        				data.SendTaskInfo(TaskField.TaskStatus.doing, "error:"+"MD5 error");

            		return request;
            	}
        	}
        	// When the target was already the final file, this renames it to its own path.
        	downloadFile.renameTo(f);
        	request.setSuccess(true);
        	request.setError(null);
        }
		return request;
	}
	public void cancel()
	{
		canceled = true;
	}
	
	/**
	 * Builds and configures a GET request without connecting; the network request happens at the
	 * first header query in getContentLength.
	 */
	public HttpURLConnection getdownLoadConntion(String url,long downLoadedSize,boolean supportSeek) throws Exception 
	{
		HttpURLConnection conn = null;
		try {
			URL url2=new URL(url);
			conn=(HttpURLConnection) url2.openConnection();
			conn.setAllowUserInteraction(true);
			conn.setConnectTimeout(60000);// 请求超时时间
			conn.setReadTimeout(60000);//读取超时
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept-Language",  "zh-cn");
			conn.setRequestProperty("Referer", url);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("User-Agent", "NetFox");
			conn.setUseCaches(false);
			conn.setDoOutput(false);  
			// This sets a process-wide JVM property, so it affects every later HttpURLConnection,
			// not only this one.
			java.lang.System.setProperty("http.keepAlive", "false");  
		} catch (Exception e) {
			e.printStackTrace();
			// Only the message is kept; the original exception type and stack trace are dropped.
			throw new Exception(e.getMessage());
		}
		if (supportSeek)
		{
			if (downLoadedSize>0)
		    {
		    	// For example, 16384 bytes already held gives "bytes=16384-", which asks the
		    	// server for the rest of the file.
		    	String rg = "bytes="+downLoadedSize+"-";
		    	conn.setRequestProperty("Range", rg);//设置获取实体数据的范围 
		    }
		}
	    return conn;
	}
	private static boolean isInsideDirectory(String dir, File file)
	{
		try {
			String base = new File(dir, ".").getCanonicalPath();
			// The trailing separator stops "/data/dl" from matching a file under "/data/dl2".
			if (!base.endsWith(File.separator))
				base = base + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside the directory.
			return false;
		}
	}
	private void write(RandomAccessFile raf,byte[] buff,int len) throws Exception
	{
	     raf.write(buff,0,len);
	}
	private long getContentLength(HttpURLConnection conn)
	{
		// getContentLength returns an int and -1 when unknown. In that case the raw header is
		// scanned case-insensitively and parsed as a long, which also covers sizes above the int
		// range. A malformed value throws NumberFormatException, which reaches the caller's catch.
		long len = conn.getContentLength();
        if((len<=0)&&(!(conn.getHeaderFields()==null))&&(!(conn.getHeaderFields().entrySet()==null)))
        {
            Set<Map.Entry<String, List<String>>> values = conn.getHeaderFields().entrySet();
            for(Map.Entry<String, List<String>> entry:values)
            {
                String tmpkey = entry.getKey();
                if(tmpkey==null)
                	continue;
                if (tmpkey.equalsIgnoreCase("Content-Length"))
                {
                	List<String> values1 = entry.getValue();
                	if (values1.size()!=0)
                		len = Long.parseLong(values1.get(0));
                	break;
                }
            }
        }
        return len;
	}
	
	/**
	 * Builds a fresh client on every call and returns the entity for any status below 300. It
	 * returns null on other statuses or on any exception, which sends the caller into its
	 * zero-length branch.
	 */
	private org.apache.http.HttpEntity GetHttpEntriy(String url)
	{
		try {
			HttpContext httpContext;
			httpContext = new SyncBasicHttpContext(new BasicHttpContext());
			org.apache.http.params.HttpParams  httpparams = new  org.apache.http.params.BasicHttpParams ();
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			
			ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpparams, schemeRegistry);
			DefaultHttpClient httpClient = new DefaultHttpClient(cm, httpparams);
			
			org.apache.http.client.methods.HttpGet httpGet = new org.apache.http.client.methods.HttpGet(url);
			org.apache.http.HttpResponse  httpResponse  = httpClient.execute(httpGet,httpContext);
    		org.apache.http.StatusLine statusLine = httpResponse.getStatusLine();
    		//判断HTTP响应状态码
    		if (statusLine.getStatusCode() < 300) {
    			//获取相应的实体对象
    			return httpResponse.getEntity();
    		}
		} catch (IOException e1)
		{
			e1.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
