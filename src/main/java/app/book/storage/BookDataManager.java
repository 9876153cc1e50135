/*
 * Wraps ContentResolver calls against two provider URIs behind a process-wide singleton: a book
 * table and a per-user bookshelf table keyed by user_id and book_id. Book methods insert, update,
 * query by id, state or class name, and list the distinct class names. Shelf methods insert or
 * update, query and delete rows. Reading a user's shelf maps each shelf row back to its book row
 * through queryBookById, so a shelf entry with no matching book is left out. Every query method
 * logs any exception and returns null, and closes its cursor in finally.
 */
package app.book.storage;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.util.StringUtils;

import com.mirelor.book.bean.Book;
import com.mirelor.book.bean.BookShelf;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.database.UserDbManager;

import app.log.LogUtils;

import app.prefs.AppSettings;

import bookprovider.BookShelfTable;

import bookprovider.BookTable;

/**
 * 图书数据库管理类
 */
public class BookDataManager {
    /**
     * Set once from the context passed to the first successful getInstance call and kept for the
     * singleton's lifetime.
     */
    private Context mContext;	
    private static BookDataManager sSingleton = null;
    private BookDataManager(Context context) {
        this.mContext = context;
    }
    /**
     * The lock is on UserDbManager.class, so this shares a monitor with any code that synchronizes
     * on that class. Only the first call with a non-null context builds the instance. Contexts
     * passed later are ignored, and a call with null before that first call returns null.
     */
    public static BookDataManager getInstance (Context context) {
        synchronized (UserDbManager.class) {
            if (sSingleton == null && context != null) {
                sSingleton = new BookDataManager(context);
            }
        }
        return sSingleton;
    }
    //删除书架上所有数据
    public boolean deleteAllBookShelf(String user){
        boolean sucess = false;
    	String where = "user_id" + " =?";
    	String selectionArgs[]={user};
        int count =  mContext.getContentResolver().delete(
                BookShelfTable.AUTHORITY_URI,
                where,
                selectionArgs);
        // True only when at least one row was removed, so a user with no shelf rows gets false,
        // the same as a failed delete.
        if(count > 0){
        	sucess = true;
        }
        return sucess;
    }
    //删除所有图书
	public boolean deleteAllBooks(){
    	boolean sucess = false;
    	// With a null selection and null args, every row in the book table is deleted.
    	int count = mContext.getContentResolver().delete(
    			BookTable.AUTHORITY_URI,
    			null,
    			null);
    	if(count > 0){
    		sucess = true;
    	}
    	return sucess;
    }
    //添加图书
    public long insertBook(Book book) {
            // A return of 0 means nothing was inserted, whether the book was null, the insert
            // returned no URI, or the URI held no parsable id.
            if (book == null) {
                return 0;
            }
            // 状态3: 检查本地文件是否存在, 不存在则重置为0
            if(book.getState() == 3){
        		File file = null;
        		file = new File(AppSettings.SAVE_BOOK_PATH);
        		File tempFile = new File(file.getAbsolutePath());
        		File[] files = null;
        		// listFiles returns null when the path is missing or is not a directory, and that
        		// case goes to the reset branch.
        		files = tempFile.listFiles();
        		boolean isSuccess = false;
        		if(files!=null&&files.length>0){
        			for(File tempfile:files){
        				try {
        					// The expected file name is bookName + bookId + ".pdf", URL-encoded as
        					// UTF-8. For example, name "A B" with id 7 gives "A+B7.pdf", because
        					// URLEncoder turns a space into "+".
        					String tempName = URLEncoder.encode(book.getBookName() + book.getBookId() + ".pdf", "UTF-8");
							if(tempfile.getName().equals(tempName)){
								isSuccess = true;
								break;
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
        			}
        			if(!isSuccess){
        				book.setState(0);
        			}
        		}else{
        			book.setState(0);
        		}
        	}
            ContentResolver cr = mContext.getContentResolver();
            Uri request = cr.insert(BookTable.AUTHORITY_URI, book.getValues());
            long insertId = 0;
            if (request != null) {
                try {
                    // parseId throws if the last path segment is not a number. The catch logs it
                    // and leaves insertId at 0.
                    insertId = ContentUris.parseId(request);
                } catch (Exception e) {
                    LogUtils.printThrowable(e);
                }
            }
        
    	return insertId;
    }
    /**
     * 更新到数据库
     * @param book
     * @return    update的条数
     */
    public long updateBook(Book book){
        if (book != null) {
        	// A book id can appear in several rows, one per class_name. Each row is updated on its
        	// own, using that row's class name in both the WHERE clause and the written values, so
        	// no row is moved to another class.
        	ArrayList<Book> list = queryBookByIdList(book.getBookId());
        	for(int i=0;i<list.size();i++){
        		Book finalBook = list.get(i);
        		// Mutates the passed book. After the loop it carries the class name of the last
        		// row. For example, with rows (5,"A") and (5,"B"), two updates run and the book
        		// ends with className "B".
        		book.setClassName(finalBook.getClassName());
            	int bookId = book.getBookId();
            	String className = finalBook.getClassName();
            	 mContext.getContentResolver().update(
                         BookTable.AUTHORITY_URI,
                         book.getValues(),
                         "book_id"
                                 + " = ? AND "
                                 + "class_name"
                                 + " = ?",
                         new String[]{String.valueOf(bookId), className});
        	}
        	// Returns the number of rows found by the id lookup, not the counts returned by the
        	// provider updates.
        	return list.size();
        }
        return 0;
    }
    /**
     * 获取所有图书
     * @return 图书列表
     */
    public List<Book> getAllBooks(){
    	Cursor cursor = null;
        List<Book> bookList = new ArrayList<Book>();
        try {
            cursor = mContext.getContentResolver().query(
                    BookTable.AUTHORITY_URI,
                    null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
            	Book book  = Book.getFromCusor(cursor);
            	// Null results from Book.getFromCusor are skipped here rather than added to the
            	// list.
            	if(book!=null){
            		bookList.add(book);
            	}
            }
        } catch (Exception e) {
        	LogUtils.printThrowable(e);
            return null;
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return bookList;
    }
    /**
     * 根据状态查询本地图书
     * @param state
     * @return
     */
    public Book querBookbyState(int state){
        Cursor cursor = null;
		String where = "book_state" +" = ? ";
		String selectionArgs[]={""+state};
		Book book = null;
		// Ascending book_id makes the lowest id with this state the one returned when several
		// match.
		String orderBy = "book_id" + " ASC";
        try {
            cursor = mContext.getContentResolver().query(
                    BookTable.AUTHORITY_URI,
                    null,
                    where,
                    selectionArgs,
                    orderBy);
            if  (cursor != null && cursor.moveToNext()) {
            	book = Book.getFromCusor(cursor);
                return book;
            }else{
            	// Null also means no book has this state, which callers cannot tell apart from a
            	// failed query.
            	return null;
            }
        } catch (Exception e) {
        	LogUtils.printThrowable(e);
            return null;
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
    
    public Book querBookbyStateNotthis(int state,int bookId){
        Cursor cursor = null;
		String where = "book_state" +" = ? ";
		String selectionArgs[]={""+state};
		Book book = null;
		String orderBy = "book_id" + " ASC";
        try {
            cursor = mContext.getContentResolver().query(
                    BookTable.AUTHORITY_URI,
                    null,
                    where,
                    selectionArgs,
                    orderBy);
            // Scans matches in ascending id order and returns the first one whose id differs from
            // bookId. For example, with state rows ids 3 and 5 and bookId 3, it returns 5. If
            // bookId is the only match, it returns null.
            while  (cursor != null && cursor.moveToNext()) {
            	book = Book.getFromCusor(cursor);
            	if(book.getBookId()!=bookId){
            		return book;
            	}
            }
        } catch (Exception e) {
        	LogUtils.printThrowable(e);
            return null;
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }
    /**
     * 根据小类查找图书
     * @param className
     * @return
     */
    public List<Book> queryBookByClass(String className){
    	ArrayList<Book> list = new ArrayList<Book>();
    	// An exact match on class_name. Rows are returned in provider order.
    	String where  = "class_name" +"= ?";
    	Cursor cursor = null;
    	String args[] = {className};
    	try {
			cursor = mContext.getContentResolver().query(
					BookTable.AUTHORITY_URI,
					null,
					where,
					args,
					null);
			while(cursor!=null&&cursor.moveToNext()){
				Book book = Book.getFromCusor(cursor);
				list.add(book);
			}
		} catch (Exception e) {
			LogUtils.printThrowable(e);
			return null;
		}finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
    	return list;
    }
    public long insertBooktoShelf(BookShelf book) {
        if (book != null) {
        	// The lookup returns null for an empty user id as well as for a missing row, so both
        	// cases take the insert branch.
        	BookShelf bookShelf =  queryBookShelfById(book.getUserId(), book.getBookId() + "");
        	if (bookShelf == null) {
        		ContentResolver cr = mContext.getContentResolver();
        		Uri request = cr.insert(BookShelfTable.AUTHORITY_URI, book.getValues());
        		long insertId = 0;
        		if (request != null) {
        			try {
        				insertId = ContentUris.parseId(request);
        			} catch (Exception e) {
        				LogUtils.printThrowable(e);
        			}
        		}
        		return insertId;
			}else {
				// For an existing row, the name, author, download URL and image come from the
				// argument. The current page, user id and book id keep the stored values.
				bookShelf.setBookName(book.getBookName());
				bookShelf.setAuthor(book.getAuthor());
				bookShelf.setDownloadUrl(book.getDownloadUrl());
				bookShelf.setImage(book.getImage());
				bookShelf.setCurrentPage(bookShelf.getCurrentPage());
				bookShelf.setUserId(bookShelf.getUserId());
				bookShelf.setBookId(bookShelf.getBookId());
				// A zero read time in the argument keeps the stored one. This matters because
				// queryBookShelfByUserId sorts by read time.
				if (book.getReadTime() != 0) {
					bookShelf.setReadTime(book.getReadTime());
				}
				// The update path always returns 0, so the return value only carries an id for new
				// rows.
				updateBookShelf(bookShelf);
				Log.d("nan---update", bookShelf.toString());
				
			}
        }
    	return 0;
    }
    /**
     * 根据bookId查询图书
     * @param book_id
     * @return
     */
    public Book queryBookById(int book_id){
    	String where  = "book_id" +"=? ";
    	Cursor cursor = null;
    	String args[] = {book_id+""};
    	try {
			cursor = mContext.getContentResolver().query(
					BookTable.AUTHORITY_URI,
					null,
					where,
					args,
					null);
			// Only the first matching row is used. queryBookByIdList returns all rows that share
			// the id.
			if(cursor!=null&&cursor.moveToNext()){
				Book book = Book.getFromCusor(cursor);
				return book;
			}
		} catch (Exception e) {
			LogUtils.printThrowable(e);
			return null;
		}finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
    	return null;
    }
    /**
     * 根据bookId(有且相同的)查询图书
     * @param book_id
     * @return
     */
    public ArrayList<Book> queryBookByIdList(int book_id){
    	ArrayList<Book> list = new ArrayList<Book>();
    	String where  = "book_id" +"=? ";
    	Cursor cursor = null;
    	String args[] = {book_id+""};
    	try {
			cursor = mContext.getContentResolver().query(
					BookTable.AUTHORITY_URI,
					null,
					where,
					args,
					null);
			while(cursor!=null&&cursor.moveToNext()){
				Book book = Book.getFromCusor(cursor);
				list.add(book);
			}
		} catch (Exception e) {
			LogUtils.printThrowable(e);
			return null;
		}finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
    	return list;
    }
   /**
    * 查询用户书架上的图书, 按阅读时间倒序
    * @param user_id
    * @return
    */
    public List<Book> queryBookShelfByUserId(String user_id){
    	// An empty or missing user id gives null rather than an empty list.
    	if (StringUtils.isEmpty(user_id)) {
			return null;
		}
    	ArrayList<Book> list = new ArrayList<Book>();
    	String where  = "user_id" + "= ?";
    	Cursor cursor = null;
    	String args[] = {user_id};
    	// The newest reads come first, and list order follows cursor order. Each shelf row costs
    	// one more book query.
    	String orderBy = "book_read_time" + " DESC";
    	try {
			cursor = mContext.getContentResolver().query(
					BookShelfTable.AUTHORITY_URI,
					null,
					where,
					args,
					orderBy);
			while(cursor!=null&&cursor.moveToNext()){
				BookShelf shelf = BookShelf.getFromCusor(cursor);
				if (shelf != null) {
					Book book = queryBookById(shelf.getBookId());
					if (book != null) {
						list.add(book);
					}
				}
			}
		} catch (Exception e) {
			LogUtils.printThrowable(e);
			return null;
		}finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
    	return list;
    }
    
    /**
     * 根据用户id和图书id查询书架记录
     * @param user_id
     * @param book_id
     * @return
     */
     public BookShelf queryBookShelfById(String user_id, String book_id){
     	if (StringUtils.isEmpty(user_id) || StringUtils.isEmpty(book_id)) {
			return null;
		}
     	String where  = "user_id"+ "= ? and " + "book_id"+"= ? ";
     	Cursor cursor = null;
     	String args[] = {user_id,book_id};
     	try {
 			cursor = mContext.getContentResolver().query(
 					BookShelfTable.AUTHORITY_URI,
 					null,
 					where,
 					args,
 					null);
 			if(cursor!=null&&cursor.moveToNext()){
 				BookShelf book = BookShelf.getFromCusor(cursor);
 				return book;
 			}
 		} catch (Exception e) {
 			LogUtils.printThrowable(e);
 			return null;
 		}finally {
 			if (cursor != null && !cursor.isClosed()) {
 				cursor.close();
 			}
 		}
     	return null;
     }
    /**
     * 删除某本书
     * @param book_id
     */
    public boolean deleteBookShelfById(String user_id,int book_id){
    	if (user_id == null) {
			return false;
		}
    	// user_id is bound as an argument, while the int book_id is written into the selection
    	// text as a number.
    	String where = "user_id" + " = ? and "+ "book_id" + " = " + book_id;
    	boolean sucess = false;
    	String selectionArgs[]={user_id};
        int count =  mContext.getContentResolver().delete(
                BookShelfTable.AUTHORITY_URI,
                where,
                selectionArgs);
        if(count > 0){
        	sucess = true;
        }
        return sucess;
    }
    /**
     * 删除某本书
     * @param book_id
     */
    public boolean deleteBookShelfByArrID(String user_id,List<Integer> book_id){
    	if (user_id == null) {
			return false;
		}
    	int count = 0;
    	boolean sucess = false;
    	String selectionArgs[]={user_id};
    	// One delete runs per id and the counts are added up. The result is true if any id removed
    	// a row, and an empty list gives false.
    	for (int i = 0; i < book_id.size(); i++) {
    		String where = "user_id" + "= ? and " + "book_id" + " = " + String.valueOf(book_id.get(i));
    		count +=  mContext.getContentResolver().delete(
    				BookShelfTable.AUTHORITY_URI,
    				where,
    				selectionArgs);
		}
        if(count > 0){
        	sucess = true;
        }
        return sucess;
    }
    
    public boolean deleteBookofShelf(BookShelf book){
        if (book == null) {
            return false;
        }
        String where = "user_id" + " = ?" + " and " + "book_id"  + " = ?" ;
        // Both values are passed as bound string arguments.
        String args[] = {book.getUserId(),""+book.getBookId()};
        int result = mContext.getContentResolver().delete(BookShelfTable.AUTHORITY_URI, where, args);
        if (result > 0) {
            return true;
        }
        return false;
    }
    
	public long updateBookShelf(BookShelf book){
        long count = 0l;
        if (book != null) {
            int bookId = book.getBookId();
            String userId = book.getUserId();
            // Returns the provider's count of changed rows, or 0 for a null argument. A null
            // userId becomes the string "null" through String.valueOf.
            count = mContext.getContentResolver().update(
                    BookShelfTable.AUTHORITY_URI,
                    book.getValues(),
                    "book_id"
                            + " = ? AND "
                            + "user_id"
                            + " = ?",
                    new String[]{String.valueOf(bookId), String.valueOf(userId)});
        }
        return count;
    }
	
	public ArrayList<String> queryCategorys(){
		// Only the class_name column is read. list.contains drops repeats and keeps the order in
		// which each name first appeared, for example "A","B","A" gives ["A","B"]. Each check
		// scans the whole list.
		String [] fileds = {"class_name"};
		Cursor cursor = null;
		ArrayList<String> list = new ArrayList<String>();
        try {
             cursor = mContext.getContentResolver().query(
            		 BookTable.AUTHORITY_URI, 
            		 fileds, 
            		 null, null, null);
            while (cursor != null && cursor.moveToNext()) {
            	String category = cursor.getString(0);
            	if(!list.contains(category)){
            		list.add(category);
            	}
            }
        } catch (Exception e) {
        	LogUtils.printThrowable(e);
            return null;
        }finally {
        	if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
        }
        return list;
    }
	
}
