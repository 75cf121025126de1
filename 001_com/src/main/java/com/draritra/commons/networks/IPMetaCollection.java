package com.draritra.commons.networks;

import com.glide.script.api.GlideScriptable;
import com.glide.util.StringUtil;
import com.draritra.commons.intervals.IPCollectionConverter;
import com.draritra.commons.intervals.Interval;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

/**
 * This is a wrapper that provides IP collection functionality over a list
 * of IP collectinos. In order to optimize the predominant use cases, for an
 * emtpy constructor is required and add() is the preferred way to add an IP
 * collection.
 * 
 * This type of collection is used for create overall views of a need disconnected
 * IP collections. For example, the IP collections may not be adjacent or have varying
 * presence by MID server.
 *
 */
@GlideScriptable(name = "SncIPMetaCollection")
public class IPMetaCollection extends AIPCollection implements IPCollection {
	
	private List<IPCollection> fIPCollections;
	private String fMidServer;
	private String fBehavior;
	private String fSummary;
	
	/**
	 * Main way to construct a meta collection - construct in-memory and
	 * add IP collections.
	 */
	@GlideScriptable
	public IPMetaCollection() {
		fIPCollections = new ArrayList<IPCollection>();
	}
	
	private IPMetaCollection(List<IPCollection> ipCollections) {
		// Copies the given list, so later changes to the caller's list do not reach this
		// collection; null becomes empty. Unlike add(), the copy keeps duplicates.
		fIPCollections = ipCollections == null ? 
									new ArrayList<IPCollection>() :
									new ArrayList<IPCollection>(ipCollections); 
	}
	
	public void setMidServer(String midServer) {
		fMidServer = midServer;
	}
	
	public void setBehavior(String behavior) {
		fBehavior = behavior;
	}
	
	public void setSummary(String summary) {
		fSummary = summary;
	}
	
	public String getBehavior() {
		return fBehavior;
	}
	
	public String getMIDServer() {
		return fMidServer;
	}
	
	@GlideScriptable
	public String getSummary() {
		// Computed once and cached, so collections added later do not change it. If no member is
		// an IPRangeV4, it stays null and is recomputed on each call.
		if (fSummary != null) {
			return fSummary;
		} else {
			List<String> summary = new ArrayList<String>();
			IPCollectionIterator it = collectionIterator();
			while (it.hasNext()) {
				IPCollection coll = it.next();
				if (coll instanceof IPRangeV4) {
					summary.add(coll.toString());
				}
			}
			if (!summary.isEmpty()) {
				fSummary = StringUtils.join(summary, ",");
			}
			return fSummary;
		}
	}
	
    public static IPCollection fromString(String coll) {
        List values = StringUtil.split( coll, "," );

        IPMetaCollection result = new IPMetaCollection();
        IPList ips = new IPList();
        
        // Any network addresses or ranges turn into network addresses and ranges.
        // Any non-networks turn into IP addresses and are made into an unified IPList object
        Iterator it = values.iterator();
        while( it.hasNext() ) {
            String value = (String)it.next();
            // Each comma-separated value is tried as a network first, then a range, then a single
            // address; the first that parses wins.
            IPNetworkV4 net = IPNetworkV4.getIPNetworkInstance(value);
            if (net != null) {
                result.add(net);
            } else {
                IPRangeV4 rng = IPRangeV4.getIPRangeV4Instance(value);
                if (rng != null) {
                    result.add(rng);
                } else {
                    IPAddressV4 ip = IPAddressV4.getIPAddressV4Instance(value);
                    if (ip != null) {
                        // Single addresses are gathered into one IPList, appended after all
                        // networks and ranges. Values that match none of the three are dropped.
                        ips.add(ip);
                    }
                    else {
                        // Probably bogus string passed in
                    }
                }
            }
        }
        if( ips.size() > 0 )
            result.add(ips);
        
        return result;
    }
	
	
	/**
	 * Convenience method for creating an optimal collection based on include and exclude lists.
	 * @param includeCollection - IPCollection categorized as includes
	 * @param excludeCollection - IPCollection categorized as exclude
	 * @return
	 */
	public static IPMetaCollection getOptimalCollection(IPCollection includeCollection, IPCollection excludeCollection, boolean includeSubnetBoundary) {
		List<Interval> incIntervals = IPCollectionConverter.convertIPCollection(includeCollection, includeSubnetBoundary);
		// Excludes always use subnet boundaries; only the include side honours
		// includeSubnetBoundary.
		List<Interval> excIntervals = IPCollectionConverter.convertIPCollection(excludeCollection, true);
		List<Interval> optIntervals = Interval.transformToIncludeList(incIntervals, excIntervals);
		// Each resulting interval becomes one IPRangeV4 from its low to its high address.
		List<IPCollection> optCollections = optIntervals.stream().map(IPMetaCollection::getRangeFromInterval).collect(Collectors.toList());
		return new IPMetaCollection(optCollections);
	}
	
	private static IPRangeV4 getRangeFromInterval(Interval interval) {
		return new IPRangeV4(new IPAddressV4(interval.getLow()), new IPAddressV4(interval.getHigh()));
	}
	

	/**
	 * Used by script to build up an optimal IPCollection. Returns the meta collection
	 * but may be changed to return an instantiated collection based on the results.
	 * @param include - list of includes defined previously
	 * @param exclude - list of excludes defined previously
	 * @return optimal IPCollection
	 */
	public static IPMetaCollection getOptimalCollection( List<IPCollection> include, List<IPCollection> exclude, boolean includeSubnetBoundary ) {
		
		// Each list is wrapped in a meta collection, so a null list acts as an empty one.
		IPMetaCollection optimal = IPMetaCollection.getOptimalCollection(new IPMetaCollection(include),
																		 new IPMetaCollection(exclude),
																		 includeSubnetBoundary);
		return optimal;	
	}
	
	/**
	 * Adds the given collection to this meta collection.
	 * @param collection IPCollection to add
	 */
	@GlideScriptable
	public void add(IPCollection collection) {
		if (collection == null) throw new IllegalArgumentException("Collection may not be null!");
		// Membership uses equals(), so adding an equal collection twice keeps one entry. Insertion
		// order is kept and drives iteration, splitting and every lookup.
		if (!fIPCollections.contains(collection))
			fIPCollections.add(collection);
	}
	
	public IPCollectionIterator collectionIterator() {
		return new CollectionIterator();
	}
	
	public String getMIDServer(IPAddressV4 ip) {
		String result = null;
		// The first IPIncludeExcludeCollection that contains the IP decides. Other member types
		// are skipped, and null is returned if none matches.
		for (int i = 0; i < fIPCollections.size() && result == null; i++) {
			if (fIPCollections.get(i) instanceof IPIncludeExcludeCollection) {
				IPIncludeExcludeCollection ipiec = (IPIncludeExcludeCollection) fIPCollections.get(i);
				if (ipiec.contains(ip)) {
					result = ipiec.getMIDServer();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Groups members into one meta collection per MID server. If any member is not an
	 * IPIncludeExcludeCollection, the grouping is dropped and the result holds this whole
	 * collection as its only element. Group order follows the HashMap, not member order, and
	 * members with a null server name form one group of their own.
	 */
	public List getMIDServerViews() {
		boolean oops = false;
		ArrayList result = new ArrayList();
		Map midMap = new HashMap();
		for(int i = 0;!oops && i < fIPCollections.size(); i++) {
			IPCollection ipc = fIPCollections.get(i);
			if( ipc instanceof IPIncludeExcludeCollection ) {
				IPIncludeExcludeCollection ipiec = (IPIncludeExcludeCollection)ipc;
				String mid = ipiec.getMIDServer();
				IPMetaCollection ipmc = (IPMetaCollection) midMap.get(mid);
				if( ipmc != null ) ipmc.add(ipiec);
				else {
					ipmc = new IPMetaCollection();
					ipmc.add(ipiec);
					midMap.put(ipiec.getMIDServer(), ipmc);
				}
			} else {
				oops = true;
				result.add(this);
			}
		}
		if (!oops) {
			Iterator it = midMap.values().iterator();
			while( it.hasNext() ) result.add(it.next()); 
		}
		
		return result;
	}
	
	/**
	 * Returns the live internal list; changes made through it bypass the null and duplicate checks
	 * in add().
	 */
	public List getIPCollections() {
		return fIPCollections;
	}
	
	public boolean has(IPCollection coll) {
		return fIPCollections.contains(coll);
	}

	public boolean contains( IPAddressV4 pIp )
	{
		boolean result = false;
		for( int i = 0; i < fIPCollections.size() && !result; i++ ) {
			IPCollection ipc = fIPCollections.get(i);
			result = ipc.contains(pIp);
		}
		return result;
	}
	
	public int size()
	{
		// Member sizes are summed, so an address held by two overlapping members is counted twice.
		int result = 0;
		for( int i = 0; i < fIPCollections.size(); i++ ) {
			result += fIPCollections.get(i).size();
		}
		
		return result;
	}
	
	public ArrayList splitAt(int splitPoint) {
		ArrayList result = validateSplit(splitPoint);
		
		if (result != null) return result;
		else {
			IPMetaCollection first = new IPMetaCollection();
			IPMetaCollection second = new IPMetaCollection();
			
			// accum counts the addresses in members before the current one; it is updated only
			// after that member has been placed.
			int accum = 0;
			for (int i = 0; i < fIPCollections.size(); i++) {
				IPCollection thisCollection = fIPCollections.get(i);
				boolean wasLess = (accum < splitPoint);
				boolean isLess = (accum + thisCollection.size() < splitPoint);
				// isLess means the member ends before the split point. Otherwise, if the count
				// before it was still below the point, the member straddles or ends exactly on it
				// and is split at splitPoint - accum; one that ends exactly there is split at its
				// own size. Example: sizes 10, 10, 10 and split point 15 put the first member in
				// first, split the second at 5 and put the third in second.
				if (isLess) {
					first.add(thisCollection);
				} else if (wasLess || isLess) {
					// Much harder when the multi-collection needs to be interrupted
					ArrayList div = thisCollection.splitAt(splitPoint - accum);
					first.add((IPCollection) div.get(0));
					second.add((IPCollection) div.get(1));
				} else {
					second.add(thisCollection);
				}
				accum += thisCollection.size();
			}

			return makeSplitResult(first, second);
		}
	}
	
	/**
	 * Returns the attributes associated with the IP, if there is a list of
	 * attributes that make sense. Otherwise its null. Tests each IPCollection
	 * for presence until if finds something non-null, since its possible some
	 * subsets will have no attributes and some will have them. Returns the
	 * first match.
	 * @param ip IPAddressV4 to get attributes on
	 * @return null if no attributes, string list based on other criteria
	 */
	public String getAttributes(IPAddressV4 ip) {
		String result = null;
		// Members are asked in order and the first non-null answer wins.
		for (int i = 0; result == null && i < fIPCollections.size(); i++) {
			IPCollection ipc = fIPCollections.get(i);
			result = ipc.getAttributes(ip);
		}
		return result;
	}
	
    /**
     * Returns an IPIterator compatible iterator.
     */
	public IPIterator iterator() {
		return new MetaIterator();
	}
	
	/**
     * Returns an Iterator<String> iterator, if the elements in the collection
     * were used when constructing the collection. If the elements were intervals,
     * there will be an equivalent number of returned interval elements.
     * Otherwise, IP elements as strings, ips or hostnames depending on what
     * was used to construct.
     */
	public Iterator ipOrHostnameIterator() {
		return new MetaStringIterator();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// Hash and equality depend only on the member list in order. MID server, behavior and
		// summary are ignored, and the same members in another order compare unequal.
		result = PRIME * result + ((fIPCollections == null) ? 0 : fIPCollections.hashCode());
		return result;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so a subclass instance is never equal to this one.
		if (getClass() != obj.getClass())
			return false;
		IPMetaCollection other = (IPMetaCollection) obj;
		if (fIPCollections == null) {
			if (other.fIPCollections != null)
				return false;
		} else if (!fIPCollections.equals(other.fIPCollections))
			return false;
		return true;
	}
	
	/*
	 * Iterator for IPs in the metalist.
	 */
	private class MetaIterator implements IPIterator
	{
		private int fCurrentCollection;
		private IPIterator fCurrentIterator;
		
		private MetaIterator()
		{
			fCurrentCollection = 0;
			getCurrentIterator();
		}
		
		private void getCurrentIterator() {
			fCurrentIterator = null;
			// Past the last member the iterator becomes null, which hasNext() treats as the end.
			if (fIPCollections.size() > 0 && fCurrentCollection < fIPCollections.size()) {
				IPCollection ipc = fIPCollections.get(fCurrentCollection);
				fCurrentIterator = ipc.iterator();
			}
		}
		
		/* (non-Javadoc)
		 * @see java.util.Iterator#hasNext()
		 */
		public boolean hasNext() {
			if (fCurrentIterator == null) return false;
			// Skips exhausted and empty members until one has an element left.
			while (fCurrentCollection < fIPCollections.size()) {
				if (fCurrentIterator.hasNext()) return true;
				else {
					fCurrentCollection++;
					getCurrentIterator();
				}
			}
			return false;
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#next()
		 */
		public IPAddressV4 next() throws NoSuchElementException {
			// next() never moves on to the following member itself, so once a member runs out,
			// hasNext() must be called before the next call to next().
			if (fCurrentIterator == null || !fCurrentIterator.hasNext()) {
				throw new IllegalStateException("Next invoked when there is no next element.");
			} else {
				return fCurrentIterator.next();
			}
		}
	}
	
	private class CollectionIterator implements IPCollectionIterator {
		private int fCurrent = 0;
		public boolean hasNext() {
			// Reads the live list, so members added during iteration are visited. next() past the
			// end throws the ArrayList's IndexOutOfBoundsException.
			return fCurrent < fIPCollections.size();
		}
		public IPCollection next() throws NoSuchElementException {
			return fIPCollections.get(fCurrent++);
		}		
	}
	
	/*
	 * Iterator for IPs or hostnames in the metalist. Pass through all.
	 */
	private class MetaStringIterator implements Iterator
	{
		private int fCurrentCollection;
		private Iterator fCurrentIterator;
		
		private MetaStringIterator()
		{
			fCurrentCollection = 0;
			getCurrentIterator();
			while (fCurrentIterator != null && !fCurrentIterator.hasNext()) {
				fCurrentCollection++;
				getCurrentIterator();
			}
		}
		
		private void getCurrentIterator() {
			fCurrentIterator = null;
			if (fIPCollections.size() > 0 && fCurrentCollection < fIPCollections.size()) {
				IPCollection ipc = fIPCollections.get(fCurrentCollection);
				fCurrentIterator = ipc.ipOrHostnameIterator();
			}
		}
		
		/* (non-Javadoc)
		 * @see java.util.Iterator#hasNext()
		 */
		public boolean hasNext() {
			return fCurrentCollection < fIPCollections.size() && 
					fCurrentIterator != null && fCurrentIterator.hasNext();
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#next()
		 */
		public Object next() throws NoSuchElementException {
			if (fCurrentIterator == null) {
				throw new IllegalStateException("Next invoked when there is no next element.");
			} else {
				Object result = fCurrentIterator.next();
				// After taking an element, moves past exhausted members right away, so hasNext()
				// only has to ask the current iterator.
				while (fCurrentIterator != null && !fCurrentIterator.hasNext()) {
					fCurrentCollection++;
					getCurrentIterator();					
				}
				return result;
			}
		}
		
		public void remove() {
			throw new java.lang.UnsupportedOperationException();
		}
	}
}
