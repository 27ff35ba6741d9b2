/*
 * Reads and writes video, playlist and liked-item records in SimpleDB through one static client.
 * init must run first to build that client and point it at Config's endpoint. The write methods
 * then build lists of attribute/value pairs for a PutAttributesRequest, and the read methods run
 * select queries. Numbers are zero-padded before writing so that SimpleDB's string ordering
 * matches numeric order, and the helpers at the bottom parse them back, falling back to an empty
 * string or 0. Paged reads keep their continuation tokens in static fields, so successive calls
 * walk forward through results and every caller shares that paging state.
 */
package com.zendetro.util;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.simpledb.AmazonSimpleDBClient;
import com.amazonaws.services.simpledb.model.Attribute;
import com.amazonaws.services.simpledb.model.CreateDomainRequest;
import com.amazonaws.services.simpledb.model.DeleteDomainRequest;
import com.amazonaws.services.simpledb.model.Item;
import com.amazonaws.services.simpledb.model.PutAttributesRequest;
import com.amazonaws.services.simpledb.model.ReplaceableAttribute;
import com.amazonaws.services.simpledb.model.SelectRequest;
import com.amazonaws.services.simpledb.model.SelectResult;
import com.amazonaws.services.simpledb.util.SimpleDBUtils;
import com.zendetro.video.DataCell;

import java.util.ArrayList;
import java.util.List;

/**
 * All members except getLikedItems, createHighScoresDomain and clearHighScores are static, so
 * those three need an instance while still using the same static client and tokens.
 */
public class AmazonDB {

	public static List<PlayList> myplaylist = new ArrayList<PlayList>();
	public static List<PlayList> myalbumlist = new ArrayList<PlayList>();
	private static int count;

	/**
	 * Fixed queries used by getPlayListAllNew, indexed by its type argument 0 to 6. Indexes 0 to 5
	 * pick the 20 most-liked VideoItems for one VideoYoutubeType, and the LikedNum >= '0' clause
	 * is there because SimpleDB only sorts on an attribute that appears in a predicate. Index 6
	 * sorts by addTime instead.
	 */
	static String[] query = {
		" select * from VideoItems where VideoYoutubeType = 'English'   and LikedNum >= '0' order by LikedNum desc limit 20",
		" select * from VideoItems where VideoYoutubeType = 'Europe'  and LikedNum >= '0' order by LikedNum desc limit 20",
		" select * from VideoItems where VideoYoutubeType = 'Korea'  and LikedNum >= '0' order by LikedNum desc limit 20",
		" select * from VideoItems where VideoYoutubeType = 'Chinese'  and LikedNum >= '0' order by LikedNum desc limit 20",
		" select * from VideoItems where VideoYoutubeType = 'India'   and LikedNum >= '0' order by LikedNum desc limit 20",
		" select * from VideoItems where VideoYoutubeType = 'Asia'   and LikedNum >= '0' order by LikedNum desc limit 20",
		" select * from VideoItems where VideoID = '0000000008000000'   and addTime >= '0' order by addTime desc limit 20"
	};

	/**
	 * Continuation token per query index, where null means start at the first page.
	 * getYoutubeItems (for types other than 6 and 7) and getPlayListAllNew both read and replace
	 * the same slot for a given index, so a call to one moves the other's cursor.
	 */
	public static String[] nextToken = new String[7];
	/**
	 * Paging cursor for getYoutubeItems type 6, which runs Config.searchquery.
	 */
	public static String querytoken = null;
	/**
	 * Paging cursor for getYoutubeItems type 7, which runs Config.playlistquery.
	 */
	public static String querytoken2 = null;
	/**
	 * Paging cursor for getLikedItems; it is null after the last page, so the next call starts
	 * over.
	 */
	public static String likedtoken = null;
	static AmazonSimpleDBClient sdbClient;

	/**
	 * Must run before any other request method. Until then sdbClient is null, so the writes only
	 * print a NullPointerException from their catch, getYoutubeItems adds nothing, and the other
	 * reads throw. Calling it again replaces the client.
	 */
	public static void init() {

		AWSCredentials credentials = new BasicAWSCredentials("YOUR_AWS_ACCESS_KEY", 
				"YOUR_AWS_SECRET_KEY");
		sdbClient = new AmazonSimpleDBClient(credentials);
		// Requests go to Config.simpleDBEndpoint rather than the SDK's default endpoint.
		sdbClient.setEndpoint(Config.simpleDBEndpoint);
		count = -1;
	}
	/**
	 * Writes a full VideoItems row keyed by score.uuid. Unlike addYoutubeItems, it stores the
	 * trend value under Rate and the play time and user under addTime and addUser, which are the
	 * names getYoutubeItems reads back.
	 */
	public static void addYoutubeItemsOnlyOnce(YoutubeItems score) {

		// Pads to 16 digits, so VideoID 42 becomes 0000000000000042 and string comparisons and
		// order by in queries match numeric order; timestamps get 32 digits.
		String padvid = SimpleDBUtils.encodeZeroPadding(score.VideoID, 16);
		String padduration = SimpleDBUtils.encodeZeroPadding(score.Duration, 16);
		String padlikednum = SimpleDBUtils.encodeZeroPadding(score.LikedNum, 16);
		String padplayednum = SimpleDBUtils.encodeZeroPadding(score.PlayedNum, 16);
		String padtrends = SimpleDBUtils.encodeZeroPadding(score.Trends, 32);
		String padlikedtime = SimpleDBUtils.encodeZeroPadding(score.lastLikedTime, 32);
		String padplayedtime = SimpleDBUtils.encodeZeroPadding(score.lastPlayedTime, 32);

		// The third argument true makes each put replace stored values of that attribute instead
		// of adding another value beside them.
		ReplaceableAttribute VideoID = new ReplaceableAttribute("VideoID", padvid, Boolean.TRUE);
		ReplaceableAttribute VideoYoutubeID = new ReplaceableAttribute("VideoYoutubeID", score.VideoYoutubeID, Boolean.TRUE);
		ReplaceableAttribute VideoYoutubeType = new ReplaceableAttribute("VideoYoutubeType", score.VideoYoutubeType, Boolean.TRUE);
		ReplaceableAttribute VideoYoutubeTitle = new ReplaceableAttribute("VideoYoutubeTitle", score.VideoYoutubeTitle, Boolean.TRUE);
		ReplaceableAttribute Duration = new ReplaceableAttribute("Duration", padduration, Boolean.TRUE);
		ReplaceableAttribute LikedNum = new ReplaceableAttribute("LikedNum", padlikednum, Boolean.TRUE);
		ReplaceableAttribute PlayedNum = new ReplaceableAttribute("PlayedNum", padplayednum, Boolean.TRUE);
		ReplaceableAttribute Trends = new ReplaceableAttribute("Rate", padtrends, Boolean.TRUE);
		ReplaceableAttribute lastLikedTime = new ReplaceableAttribute("lastLikedTime", padlikedtime, Boolean.TRUE);
		ReplaceableAttribute lastPlayedTime = new ReplaceableAttribute("addTime", padplayedtime, Boolean.TRUE);
		ReplaceableAttribute lastLikedUser = new ReplaceableAttribute("lastLikedUser", score.lastLikedUser, Boolean.TRUE);
		ReplaceableAttribute lastPlayedUser = new ReplaceableAttribute("addUser", score.lastPlayedUser, Boolean.TRUE);

		List<ReplaceableAttribute> attrs = new ArrayList<ReplaceableAttribute>(10);
		attrs.add(VideoID);
		attrs.add(VideoYoutubeID);
		attrs.add(VideoYoutubeType);
		attrs.add(VideoYoutubeTitle);
		attrs.add(Duration);
		attrs.add(LikedNum);
		attrs.add(PlayedNum);
		attrs.add(Trends);
		attrs.add(lastLikedTime);
		attrs.add(lastPlayedTime);
		attrs.add(lastLikedUser);
		attrs.add(lastPlayedUser);
		// The item name is score.uuid, so writing twice with the same uuid updates one item rather
		// than creating a second.
		PutAttributesRequest par = new PutAttributesRequest("VideoItems", score.uuid, attrs);

		try{
			sdbClient.putAttributes(par);
		}catch(Exception exception){
			System.out.println("EXCEPTION = " + exception);
		}
	}

	/**
	 * Same full write as addYoutubeItemsOnlyOnce, but under the names Trends, lastPlayedTime and
	 * lastPlayedUser. getYoutubeItems reads addTime and addUser, so an item written only through
	 * this method reads back with date 0 and an empty user.
	 */
	public static void addYoutubeItems(YoutubeItems score) {

		String padvid = SimpleDBUtils.encodeZeroPadding(score.VideoID, 16);
		String padduration = SimpleDBUtils.encodeZeroPadding(score.Duration, 16);
		String padlikednum = SimpleDBUtils.encodeZeroPadding(score.LikedNum, 16);
		String padplayednum = SimpleDBUtils.encodeZeroPadding(score.PlayedNum, 16);
		String padtrends = SimpleDBUtils.encodeZeroPadding(score.Trends, 32);
		String padlikedtime = SimpleDBUtils.encodeZeroPadding(score.lastLikedTime, 32);
		String padplayedtime = SimpleDBUtils.encodeZeroPadding(score.lastPlayedTime, 32);

		ReplaceableAttribute VideoID = new ReplaceableAttribute("VideoID", padvid, Boolean.TRUE);
		ReplaceableAttribute VideoYoutubeID = new ReplaceableAttribute("VideoYoutubeID", score.VideoYoutubeID, Boolean.TRUE);
		ReplaceableAttribute VideoYoutubeType = new ReplaceableAttribute("VideoYoutubeType", score.VideoYoutubeType, Boolean.TRUE);
		ReplaceableAttribute VideoYoutubeTitle = new ReplaceableAttribute("VideoYoutubeTitle", score.VideoYoutubeTitle, Boolean.TRUE);
		ReplaceableAttribute Duration = new ReplaceableAttribute("Duration", padduration, Boolean.TRUE);
		ReplaceableAttribute LikedNum = new ReplaceableAttribute("LikedNum", padlikednum, Boolean.TRUE);
		ReplaceableAttribute PlayedNum = new ReplaceableAttribute("PlayedNum", padplayednum, Boolean.TRUE);
		ReplaceableAttribute Trends = new ReplaceableAttribute("Trends", padtrends, Boolean.TRUE);
		ReplaceableAttribute lastLikedTime = new ReplaceableAttribute("lastLikedTime", padlikedtime, Boolean.TRUE);
		ReplaceableAttribute lastPlayedTime = new ReplaceableAttribute("lastPlayedTime", padplayedtime, Boolean.TRUE);
		ReplaceableAttribute lastLikedUser = new ReplaceableAttribute("lastLikedUser", score.lastLikedUser, Boolean.TRUE);
		ReplaceableAttribute lastPlayedUser = new ReplaceableAttribute("lastPlayedUser", score.lastPlayedUser, Boolean.TRUE);

		List<ReplaceableAttribute> attrs = new ArrayList<ReplaceableAttribute>(10);
		attrs.add(VideoID);
		attrs.add(VideoYoutubeID);
		attrs.add(VideoYoutubeType);
		attrs.add(VideoYoutubeTitle);
		attrs.add(Duration);
		attrs.add(LikedNum);
		attrs.add(PlayedNum);
		attrs.add(Trends);
		attrs.add(lastLikedTime);
		attrs.add(lastPlayedTime);
		attrs.add(lastLikedUser);
		attrs.add(lastPlayedUser);
		PutAttributesRequest par = new PutAttributesRequest("VideoItems", score.uuid, attrs);
		try{
			sdbClient.putAttributes(par);
		}catch(Exception exception){
			System.out.println("EXCEPTION = " + exception);
		}
	}

	/**
	 * Updates only the play attributes of an item; attributes not in the list keep their stored
	 * values. PlayedNum is written as given, so the caller must have incremented it already, and
	 * when two clients do so at once the put that lands last wins.
	 */
	public static void playYoutubeItems(YoutubeItems score) {

		String padplayednum = SimpleDBUtils.encodeZeroPadding(score.PlayedNum, 16);
		String padplayedtime = SimpleDBUtils.encodeZeroPadding(score.lastPlayedTime, 32);
		ReplaceableAttribute PlayedNum = new ReplaceableAttribute("PlayedNum", padplayednum, Boolean.TRUE);
		ReplaceableAttribute lastPlayedTime = new ReplaceableAttribute("lastPlayedTime", padplayedtime, Boolean.TRUE);
		ReplaceableAttribute lastPlayedUser = new ReplaceableAttribute("lastPlayedUser", score.lastPlayedUser, Boolean.TRUE);
		List<ReplaceableAttribute> attrs = new ArrayList<ReplaceableAttribute>(3);

		attrs.add(PlayedNum);
		attrs.add(lastPlayedTime);
		attrs.add(lastPlayedUser);
		PutAttributesRequest par = new PutAttributesRequest("VideoItems", score.uuid, attrs);
		try{
			sdbClient.putAttributes(par);
			// Logs the whole request, only after the put returned without throwing.
			System.out.println("........................SimpleDB: " + par.toString());
		}catch(Exception exception){
			System.out.println("EXCEPTION = " + exception);
		}

	}



	/**
	 * Counterpart of playYoutubeItems for the like attributes; LikedNum and Trends are stored
	 * exactly as passed in, with no increment here.
	 */
	public static void likeYoutubeItems(YoutubeItems score) {

		String padlikednum = SimpleDBUtils.encodeZeroPadding(score.LikedNum, 16);
		String padtrends = SimpleDBUtils.encodeZeroPadding(score.Trends, 32);
		String padlikedtime = SimpleDBUtils.encodeZeroPadding(score.lastLikedTime, 32);
		ReplaceableAttribute LikedNum = new ReplaceableAttribute("LikedNum", padlikednum, Boolean.TRUE);
		ReplaceableAttribute Trends = new ReplaceableAttribute("Trends", padtrends, Boolean.TRUE);
		ReplaceableAttribute lastLikedTime = new ReplaceableAttribute("lastLikedTime", padlikedtime, Boolean.TRUE);
		ReplaceableAttribute lastLikedUser = new ReplaceableAttribute("lastLikedUser", score.lastLikedUser, Boolean.TRUE);

		List<ReplaceableAttribute> attrs = new ArrayList<ReplaceableAttribute>(4);
		attrs.add(LikedNum);
		attrs.add(Trends);
		attrs.add(lastLikedTime);
		attrs.add(lastLikedUser);
		PutAttributesRequest par = new PutAttributesRequest("VideoItems", score.uuid, attrs);
		try{
			sdbClient.putAttributes(par);
		}catch(Exception exception){
			System.out.println("EXCEPTION = " + exception);
		}
	}

	/**
	 * Appends one page of VideoItems results to datamodel. Type 6 runs Config.searchquery with
	 * cursor querytoken, type 7 runs Config.playlistquery with querytoken2, and any other type
	 * runs Config.panelquery[type] with nextToken[type]. newtoken true restarts from the first
	 * page; false continues after the page returned by the previous call with the same type.
	 */
	public static void getYoutubeItems(ArrayList<DataCell> datamodel,int type,boolean newtoken) {



		// Any failure, including an index out of range for panelquery or nextToken, ends the
		// method silently, and items already appended stay in datamodel.
		try{
			String thisquery;
			String thistoken;
			
			if(type==6)
			{
				thisquery = Config.searchquery;
				if(newtoken)
					thistoken = null;
				else
					thistoken=querytoken;
			}
			else if(type==7)
			{
				thisquery = Config.playlistquery;
				if(newtoken)
					thistoken = null;
				else 
					thistoken=querytoken2;
			}
			else
			{
				thisquery=Config.panelquery[type];
				if(newtoken)
				{
					thistoken = null;
					// Cleared before the request, so if the select throws, the next continuing
					// call starts at the first page rather than at an old cursor.
					nextToken[type]=null;
				}
				else
					thistoken=nextToken[type];
			}
			
			// A consistent read returns items that reflect every write acknowledged before the
			// select.
			SelectRequest selectRequest = new SelectRequest(thisquery).withConsistentRead(true);
			// A null token makes SimpleDB start from the first result.
			selectRequest.setNextToken(thistoken);

			SelectResult response = sdbClient.select(selectRequest);
			// This is null once the last page has been returned, so the stored cursor then leads
			// back to the start.
			String returnnext = response.getNextToken();
			
			if(type==6)
				querytoken=returnnext;
			else if(type==7)
				querytoken2=returnnext;
			else
				nextToken[type] = returnnext;
			
			List<Item> items = response.getItems();
			for (Item item : items) {
				String VideoYoutubeTitle = getStringValueForAttributeFromList("VideoYoutubeTitle", item.getAttributes());
				String VideoYoutubeType = getStringValueForAttributeFromList("VideoYoutubeType", item.getAttributes());
				String VideoYoutubeID = getStringValueForAttributeFromList("VideoYoutubeID", item.getAttributes());
				Long date = getLongValueForAttributeFromList("addTime", item.getAttributes());
				String user = getStringValueForAttributeFromList("addUser", item.getAttributes());
				// addTime holds milliseconds, and dividing by 1000 gives seconds, e.g. 1234567
				// becomes 1234. A missing or unparsable addTime gives 0.
				int timeseconds = Long.valueOf(date / 1000).intValue();
				// Values too large for an int, such as a 16-digit padded number above 2147483647,
				// fail to parse and come back as 0.
				int LikedNum = getIntValueForAttributeFromList("LikedNum", item.getAttributes());
				int PlayedNum = getIntValueForAttributeFromList("PlayedNum", item.getAttributes());
				int Duration = getIntValueForAttributeFromList("Duration", item.getAttributes());
				int VideoID = getIntValueForAttributeFromList("VideoID", item.getAttributes());
				
				// Spaces are stripped before the id is spliced into the thumbnail and player
				// addresses built from it.
				VideoYoutubeID = VideoYoutubeID.replace(" ","");
				String videoimg = "http://i3.ytimg.com/vi/"+VideoYoutubeID+"/hqdefault.jpg";
				String videourl = "http://www.youtube.com/v/"+VideoYoutubeID;
				// The VideoID is passed as a string without its zero padding, so a stored
				// 0000000000000042 becomes 42.
				DataCell dc = new DataCell(Duration,
						timeseconds,
						user,
						(long) LikedNum,
				(long) PlayedNum,
				VideoYoutubeType,
				videourl,
				videoimg,
				VideoYoutubeTitle,""+VideoID);		
				datamodel.add(dc);
			}
		}catch (Exception e)
		{
			
		}
		
		
	}

	/**
	 * Marks a liked playlist as removed by rewriting its LikedPlaylists item with myID set to
	 * Deleted. The item stays, but it no longer matches the myID filter in getlikedPlayList, so it
	 * drops out of that list.
	 */
	public static void deletelikedPlayList(PlayList score) {
		String padddatemili = SimpleDBUtils.encodeZeroPadding(score.dateCreated, 32);

		ReplaceableAttribute uuID = new ReplaceableAttribute("uuID", score.uuID, Boolean.TRUE);
		ReplaceableAttribute userName = new ReplaceableAttribute("userName", score.userName, Boolean.TRUE);
		ReplaceableAttribute dateCreated = new ReplaceableAttribute("dateCreated", padddatemili, Boolean.TRUE);
		ReplaceableAttribute ListName = new ReplaceableAttribute("ListName", score.ListName, Boolean.TRUE);
		ReplaceableAttribute iconID = new ReplaceableAttribute("iconID", score.iconID, Boolean.TRUE);
		ReplaceableAttribute myID = new ReplaceableAttribute("myID", "Deleted", Boolean.TRUE);

		List<ReplaceableAttribute> attrs = new ArrayList<ReplaceableAttribute>(8);
		attrs.add(uuID);
		attrs.add(userName);
		attrs.add(dateCreated);
		attrs.add(ListName);
		attrs.add(iconID);
		attrs.add(myID);

		// The item name combines Config.myid and the playlist id, the same key likePlayList uses,
		// so this overwrites the item that liking created.
		PutAttributesRequest par = new PutAttributesRequest("LikedPlaylists", Config.myid+score.id, attrs);
		try{
			sdbClient.putAttributes(par);
		}catch(Exception exception){
			System.out.println("EXCEPTION = " + exception);
		}
	}

	/**
	 * Records that the current user liked a playlist. Keying by Config.myid plus score.id means
	 * liking the same playlist again updates one item, and the stored myID is the value
	 * getlikedPlayList filters on.
	 */
	public static void likePlayList(PlayList score) {
		String padddatemili = SimpleDBUtils.encodeZeroPadding(score.dateCreated, 32);

		ReplaceableAttribute uuID = new ReplaceableAttribute("uuID", score.uuID, Boolean.TRUE);
		ReplaceableAttribute userName = new ReplaceableAttribute("userName", score.userName, Boolean.TRUE);
		ReplaceableAttribute dateCreated = new ReplaceableAttribute("dateCreated", padddatemili, Boolean.TRUE);
		ReplaceableAttribute ListName = new ReplaceableAttribute("ListName", score.ListName, Boolean.TRUE);
		ReplaceableAttribute iconID = new ReplaceableAttribute("iconID", score.iconID, Boolean.TRUE);
		ReplaceableAttribute myID = new ReplaceableAttribute("myID", Config.myid, Boolean.TRUE);

		List<ReplaceableAttribute> attrs = new ArrayList<ReplaceableAttribute>(8);
		attrs.add(uuID);
		attrs.add(userName);
		attrs.add(dateCreated);
		attrs.add(ListName);
		attrs.add(iconID);
		attrs.add(myID);

		PutAttributesRequest par = new PutAttributesRequest("LikedPlaylists", Config.myid+score.id, attrs);
		try{
			sdbClient.putAttributes(par);
		}catch(Exception exception){
			System.out.println("EXCEPTION = " + exception);
		}
	}

	/**
	 * Appends the current user's liked playlists from the first result page, newest dateCreated
	 * first. The select passes no cursor, so results past one page are not fetched. The liked,
	 * view and video counts are set to 0. The select is not inside a try, so errors reach the
	 * caller.
	 */
	public static void getlikedPlayList(ArrayList<PlayList> datamodel) {
		// Single quotes are doubled so the id cannot break out of the quoted literal
		String query = "select * from LikedPlaylists where myID = '"+String.valueOf(Config.myid).replace("'", "''")+"' and dateCreated > '0' order by dateCreated desc";

		// Eventually consistent read, so a like or delete just written may not show yet.
		SelectRequest selectRequest = new SelectRequest(query).withConsistentRead(false);

		SelectResult response = sdbClient.select(selectRequest);

		List<Item> items = response.getItems();
		for (Item item : items) {
			String uuID = getStringValueForAttributeFromList("uuID", item.getAttributes());
			String userName = getStringValueForAttributeFromList("userName", item.getAttributes());
			String ListName = getStringValueForAttributeFromList("ListName", item.getAttributes());
			String iconID = getStringValueForAttributeFromList("iconID", item.getAttributes());
			String myID = getStringValueForAttributeFromList("myID", item.getAttributes());
			long dateAttribute = getLongValueForAttributeFromList("dateCreated", item.getAttributes());

			datamodel.add(new PlayList(uuID , userName,dateAttribute,ListName,iconID ,0,0,0));
		}
	}
	/**
	 * Writes a playlist into PlayLists under item name score.id. The three counters use 10-digit
	 * padding, e.g. ViewNum 7 becomes 0000000007.
	 */
	public static void addPlayList(PlayList score) {

		String paddlikednum = SimpleDBUtils.encodeZeroPadding(score.LikedNum, 10);
		String paddvisit = SimpleDBUtils.encodeZeroPadding(score.ViewNum, 10);
		String paddvideonum = SimpleDBUtils.encodeZeroPadding(score.VideoNum, 10);
		String padddatemili = SimpleDBUtils.encodeZeroPadding(score.dateCreated, 32);

		ReplaceableAttribute uuID = new ReplaceableAttribute("uuID", score.uuID, Boolean.TRUE);
		ReplaceableAttribute userName = new ReplaceableAttribute("userName", score.userName, Boolean.TRUE);
		ReplaceableAttribute dateCreated = new ReplaceableAttribute("dateCreated", padddatemili, Boolean.TRUE);
		ReplaceableAttribute ListName = new ReplaceableAttribute("ListName", score.ListName, Boolean.TRUE);
		ReplaceableAttribute iconID = new ReplaceableAttribute("iconID", score.iconID, Boolean.TRUE);
		ReplaceableAttribute LikedNum = new ReplaceableAttribute("LikedNum", paddlikednum, Boolean.TRUE);
		ReplaceableAttribute ViewNum = new ReplaceableAttribute("ViewNum", paddvisit, Boolean.TRUE);
		ReplaceableAttribute VideoNum = new ReplaceableAttribute("VideoNum", paddvideonum, Boolean.TRUE);


		List<ReplaceableAttribute> attrs = new ArrayList<ReplaceableAttribute>(8);
		attrs.add(uuID);
		attrs.add(userName);
		attrs.add(dateCreated);
		attrs.add(ListName);
		attrs.add(iconID);
		attrs.add(LikedNum);
		attrs.add(ViewNum);
		attrs.add(VideoNum);


		PutAttributesRequest par = new PutAttributesRequest("PlayLists", score.id, attrs);
		try{
			sdbClient.putAttributes(par);
		}catch(Exception exception){
			System.out.println("EXCEPTION = " + exception);
		}
	}

	/**
	 * Appends the next page of query[type] to datamodel, continuing from nextToken[type]. There is
	 * no reset argument, so the cursor only returns to the start after a page arrives with a null
	 * token. Attributes absent from the returned items become empty strings or 0.
	 */
	public static void getPlayListAllNew(ArrayList<PlayList> datamodel, int type) {

		String thisquery = query[type];
		String thistoken = nextToken[type];
		SelectRequest selectRequest = new SelectRequest(thisquery).withConsistentRead(false);
		selectRequest.setNextToken(thistoken);
		// Not inside a try, so a failed select propagates to the caller and leaves nextToken[type]
		// unchanged.
		SelectResult response = sdbClient.select(selectRequest);
		nextToken[type] = response.getNextToken();
		List<Item> items = response.getItems();
		for (Item item : items) {
			String uuID = getStringValueForAttributeFromList("uuID", item.getAttributes());
			String userName = getStringValueForAttributeFromList("userName", item.getAttributes());
			String ListName = getStringValueForAttributeFromList("ListName", item.getAttributes());
			String iconID = getStringValueForAttributeFromList("iconID", item.getAttributes());

			int likedAttribute = getIntValueForAttributeFromList("LikedNum", item.getAttributes());
			int visitAttribute = getIntValueForAttributeFromList("ViewNum", item.getAttributes());
			int videonumAttribute = getIntValueForAttributeFromList("VideoNum", item.getAttributes());
			long dateAttribute = getLongValueForAttributeFromList("dateCreated", item.getAttributes());


			datamodel.add(new PlayList(uuID , userName,dateAttribute,ListName,iconID ,likedAttribute,visitAttribute,videonumAttribute));
		}
	}

	/**
	 * Appends the first result page of playlists whose uuID equals the current user's id, newest
	 * dateCreated first; errors from the select reach the caller.
	 */
	public static void getPlayListMy(ArrayList<PlayList> datamodel) {
		// Single quotes are doubled so the id cannot break out of the quoted literal
		String query = "select * from PlayLists where uuID = '"+String.valueOf(Config.myid).replace("'", "''")+"' and dateCreated > '0' order by dateCreated desc";

		SelectRequest selectRequest = new SelectRequest(query).withConsistentRead(false);

		SelectResult response = sdbClient.select(selectRequest);

		List<Item> items = response.getItems();
		for (Item item : items) {
			String uuID = getStringValueForAttributeFromList("uuID", item.getAttributes());
			String userName = getStringValueForAttributeFromList("userName", item.getAttributes());
			String ListName = getStringValueForAttributeFromList("ListName", item.getAttributes());
			String iconID = getStringValueForAttributeFromList("iconID", item.getAttributes());

			int likedAttribute = getIntValueForAttributeFromList("LikedNum", item.getAttributes());
			int visitAttribute = getIntValueForAttributeFromList("ViewNum", item.getAttributes());
			int videonumAttribute = getIntValueForAttributeFromList("VideoNum", item.getAttributes());
			long dateAttribute = getLongValueForAttributeFromList("dateCreated", item.getAttributes());

			datamodel.add(new PlayList(uuID , userName,dateAttribute,ListName,iconID ,likedAttribute,visitAttribute,videonumAttribute));
		}
	}
	/**
	 * Writes a LikedItems item under item name score.id, with VideoID padded to 10 digits and
	 * dateCreated to 32.
	 */
	public static void addLikedItems(LikedItems score) {

		// Numbers are zero-padded so SimpleDB's string comparison orders them correctly
		String paddvideonum = SimpleDBUtils.encodeZeroPadding(score.VideoID, 10);
		String padddatemili = SimpleDBUtils.encodeZeroPadding(score.dateCreated, 32);

		ReplaceableAttribute uuID = new ReplaceableAttribute("uuID", score.uuID, Boolean.TRUE);
		ReplaceableAttribute VideoID = new ReplaceableAttribute("VideoID", paddvideonum, Boolean.TRUE);
		ReplaceableAttribute dateCreated = new ReplaceableAttribute("dateCreated", padddatemili, Boolean.TRUE);
		ReplaceableAttribute VideoURL = new ReplaceableAttribute("VideoURL", score.VideoURL, Boolean.TRUE);
		ReplaceableAttribute ListID = new ReplaceableAttribute("ListID", score.ListID, Boolean.TRUE);

		List<ReplaceableAttribute> attrs = new ArrayList<ReplaceableAttribute>(5);
		attrs.add(uuID);
		attrs.add(VideoID);
		attrs.add(dateCreated);
		attrs.add(VideoURL);
		attrs.add(ListID);

		PutAttributesRequest par = new PutAttributesRequest("LikedItems", score.id, attrs);
		try{
			sdbClient.putAttributes(par);
		}catch(Exception exception){
			System.out.println("EXCEPTION = " + exception);
		}

	}

	/**
	 * Returns one page of LikedItems, newest first, and advances likedtoken so the next call
	 * returns the following page. After the last page the token is null, and the next call starts
	 * again from the newest item.
	 */
	public List<LikedItems> getLikedItems() {
		String query = "select * from LikedItems where dateCreated >= '0' order by dateCreated desc";

		SelectRequest selectRequest = new SelectRequest(query).withConsistentRead(true);
		selectRequest.setNextToken(likedtoken);

		SelectResult response = sdbClient.select(selectRequest);
		// Stored straight away in the shared static field, so any other caller of this method gets
		// the page after this one.
		likedtoken = response.getNextToken();

		List<Item> items = response.getItems();

		int listsize = items.size();
		List<LikedItems> scores = new ArrayList<LikedItems>(listsize);
		for (Item item : items) {
			String uuID = getStringValueForAttributeFromList("uuID", item.getAttributes());
			String VideoURL = getStringValueForAttributeFromList("VideoURL", item.getAttributes());
			String ListID = getStringValueForAttributeFromList("ListID", item.getAttributes());
			int videoidAttribute = getIntValueForAttributeFromList("VideoID", item.getAttributes());
			long dateAttribute = getLongValueForAttributeFromList("dateCreated", item.getAttributes());
			scores.add(new LikedItems(uuID, videoidAttribute, VideoURL, dateAttribute, ListID));
		}
		return scores;
	}

	/**
	 * Creates the PlayLists domain, which addPlayList and getPlayListMy need to exist.
	 */
	public void createHighScoresDomain() 
	{
		CreateDomainRequest cdr = new CreateDomainRequest("PlayLists");
		sdbClient.createDomain(cdr);
	}

	/**
	 * Deletes the whole PlayLists domain with every item in it, not just some rows;
	 * createHighScoresDomain must run again before playlists can be written there.
	 */
	public void clearHighScores()
	{
		DeleteDomainRequest ddr = new DeleteDomainRequest("PlayLists");
		sdbClient.deleteDomain(ddr);
	}



	/**
	 * Returns the value of the first attribute with exactly this name, or an empty string when the
	 * item has none, so callers never get null for an absent attribute.
	 */
	static String getStringValueForAttributeFromList(
			String attributeName,
			List<Attribute> attributes) {
		for (Attribute attribute : attributes) {
			if (attribute.getName().equals(attributeName)) {
				return attribute.getValue();
			}
		}
		return "";
	}

	/**
	 * Parses the first matching attribute as an int. A missing attribute, or a value
	 * Integer.parseInt rejects such as an empty string or a number beyond int range, gives 0.
	 * Leading zeros from the padding are accepted, so 0000000000000042 gives 42.
	 */
	static int getIntValueForAttributeFromList(String attributeName, List<Attribute> attributes) {
		try {
			for (Attribute attribute : attributes) {
				if (attribute.getName().equals(attributeName)) {
					return Integer.parseInt(attribute.getValue());
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Long counterpart of getIntValueForAttributeFromList; a 32-digit padded timestamp parses as
	 * long as its value fits in a long, and otherwise gives 0.
	 */
	static long getLongValueForAttributeFromList(String attributeName, List<Attribute> attributes) {
		try {
			for (Attribute attribute : attributes) {
				if (attribute.getName().equals(attributeName)) {
					return Long.parseLong(attribute.getValue());
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

}
