/*
 * Shows a scrollable list of countries with their dialing codes, grouped under sticky headers by
 * the first character of the English name, and hands the tapped entry back to the calling
 * activity. onCreate inflates the layout, binds the list view and calls initClicks. initClicks
 * fills the shared countries list, derives the start index of every letter group, builds the
 * adapter and installs the click handler, in that order. The adapter reads the same countries list
 * and section arrays to map rows to groups and to draw headers and rows. A tap puts the Chinese
 * name and the "+"-prefixed code into a result intent with RESULT_OK and closes the screen.
 */
package com.zalnetro.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnetro.R;
import com.zalnetro.base.BaseActivity;
import com.zalnetro.user.model.PhoneHomeOwnership;
import com.zalnetro.utils.StringUtils;
import com.zalnetro.views.stickylisthead.StickyListHeadersListView;
import com.zalnetro.views.stickylisthead.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegisterCountrySelectedActivity extends BaseActivity {

    /**
     * Filled by initClicks through initCountries and never changed afterwards. Row positions in
     * the list view, section indices and click positions all index straight into this list.
     * Entries that share a leading character must sit next to each other, because each group is
     * identified only by the first index at which its character appears.
     */
    private ArrayList<PhoneHomeOwnership> countries = new ArrayList<PhoneHomeOwnership>();
    /**
     * Created in initClicks after the section arrays exist; null until then.
     */
    private CountryAdapter adapter;

    /**
     * Caches the three text views of one row so that a recycled row skips the findViewById
     * lookups. getView stores it as the row view's tag.
     */
    static class CountryViewHolder {
        private TextView countryNameView;
        private TextView countryCodeView;
        private TextView countryNameCnView;

        public CountryViewHolder(View convertView) {
            countryNameView = (TextView) convertView.findViewById(R.id.country_name);
            countryNameCnView = (TextView) convertView.findViewById(R.id.country_name_cn);
            countryCodeView = (TextView) convertView.findViewById(R.id.country_code);

        }
    }

    /**
     * Serves the countries list to the sticky list and maps between row positions and letter
     * groups through sectionPositions. Every section method reads that array, so it must be
     * computed before the adapter is attached.
     */
    class CountryAdapter extends BaseAdapter implements SectionIndexer, StickyHeaderAdapter {

        @Override
        public long getHeaderId(int position) {
            // The header id is the section index, so all rows of one group share an id. For
            // example, positions 8 through 21 (Afghanistan to Azerbaijan) all give 1.
            return getSectionForPosition(position);
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            // A fresh header view is inflated on each call; convertView is not used here.
            View headerView = getLayoutInflater().inflate(R.layout.adpter_country_code_item_header_layout, parent, false);
            TextView textView = (TextView)headerView.findViewById(R.id.phone_country_select_list_header_text);
            // Takes the first character of this row's English name. Any row of a group yields the
            // same character, so the header text is the same whichever row of the group is passed.
            // An empty name would throw here.
            String headerStr = countries.get(position).getmCountryName().substring(0, 1);
            // Names prefixed with "#" belong to the frequently used group
            String headerText = StringUtils.isEqual(headerStr,"#")?"常用":headerStr;
            textView.setText(headerText);
            return headerView;
        }

        @Override
        public int getCount() {
            return countries.size();
        }

        @Override
        public Object getItem(int position) {
            return countries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getPositionForSection(int section) {
            // Clamps the requested section into the valid range. With the groups below, a request
            // for section 99 maps to the last group's start, and a request for -3 maps to 0, the
            // "#" group.
            if (section >= sectionPositions.length) {
                section = sectionPositions.length - 1;
            } else if (section < 0) {
                section = 0;
            }
            return sectionPositions[section];
        }

        @Override
        public int getSectionForPosition(int position) {
            // Linear scan for the first group that starts after the position; the group before it
            // holds the row. For example, with starts [0, 8, 22, ...], position 10 passes 0 and 8,
            // stops at 22 and returns 1. Position 0 stops at 8 and returns 0.
            for (int i = 0; i < sectionPositions.length; i++) {
                if (position < sectionPositions[i]) {
                    return i - 1;
                }
            }
            // Reached when no group starts after the position, so the row lies in the last group.
            // Zimbabwe, for instance, falls in the Z group.
            return sectionPositions.length - 1;
        }

        /**
         * The entries are the boxed start indices of each section, not characters.
         */
        @Override
        public Object[] getSections() {
            return boxedSectionPositions;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CountryViewHolder holder;
            // A null convertView means a new row: inflate it and attach a holder. Otherwise the
            // recycled row already carries its holder as its tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.adapter_country_code_item_layout, parent, false);
                holder = new CountryViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CountryViewHolder) convertView.getTag();
            }

            PhoneHomeOwnership phoneCountry = countries.get(position);
            // Drops the "#" marker before display, so "#Hong Kong" shows as "Hong Kong". Names
            // without the marker pass through unchanged.
            String country = phoneCountry.getmCountryName().startsWith("#") ? phoneCountry
                    .getmCountryName().substring(1) : phoneCountry.getmCountryName();
            holder.countryNameView.setText(country);
            // The stored code has no plus sign; the row shows it with one, e.g. "852" becomes
            // "+852".
            holder.countryCodeView.setText("+" + phoneCountry.getmCountryCode());
            holder.countryNameCnView.setText(phoneCountry.getmCountryNameCN());
            return convertView;
        }

    }
    /**
     * Assigned by ButterKnife.bind in onCreate, so it is null until that call returns.
     */
    @BindView(R.id.sticky_list_header_list_view)
    StickyListHeadersListView listView;
    /**
     * Kept so onDestroy can release the bindings made in onCreate.
     */
    private Unbinder unbinder;

    /**
     * Start index in countries of each letter group, in ascending order. For the list built in
     * initCountries it begins [0, 8, 22, ...]: the "#" group, then A, then B.
     */
    private int[] sectionPositions;
    /**
     * The same values boxed, because getSections must return an Object array.
     */
    private Integer[] boxedSectionPositions;

    /**
     * Copies each int into a boxed Integer in the same order. An empty input gives an empty array.
     */
    private Integer[] toIntegerArray(int[] array) {
        Integer[] result = new Integer[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    /**
     * Appends without clearing, so it expects one call per activity instance; a second call would
     * duplicate every row. The eight entries marked "#" come first and the rest follow in
     * alphabetical order. Some codes repeat across entries: "1" for United States and Canada, "44"
     * for United Kingdom, Guernsey, Isle of Man and Jersey, "7" for Kazakhstan and Russian
     * Federation, and "381" for Kosovo and Serbia. A code alone therefore does not identify one
     * entry.
     */
    private void initCountries() {
        // The leading "#" places an entry in the first group. getHeaderView shows that group under
        // its own label, and getView strips the "#" from the row text.
        countries.add(new PhoneHomeOwnership("#China", "86", "中国"));
        countries.add(new PhoneHomeOwnership("#Hong Kong", "852", "中国香港"));
        countries.add(new PhoneHomeOwnership("#Macao", "853", "中国澳门"));
        countries.add(new PhoneHomeOwnership("#Taiwan", "886", "中国台湾"));
        countries.add(new PhoneHomeOwnership("#United States", "1", "美国"));
        countries.add(new PhoneHomeOwnership("#Canada", "1", "加拿大"));
        countries.add(new PhoneHomeOwnership("#France", "33", "法国"));
        countries.add(new PhoneHomeOwnership("#United Kingdom", "44", "英国"));
        // First unmarked entry. With eight "#" entries before it, it sits at index 8 and starts
        // the A group.
        countries.add(new PhoneHomeOwnership("Afghanistan", "93", "阿富汗"));
        countries.add(new PhoneHomeOwnership("Albania", "355", "阿尔巴尼亚"));
        countries.add(new PhoneHomeOwnership("Algeria", "213", "阿尔及利亚"));

        countries.add(new PhoneHomeOwnership("American Samoa", "1684", "美属萨摩亚"));
        countries.add(new PhoneHomeOwnership("Andorra", "376", "安道尔"));
        countries.add(new PhoneHomeOwnership("Angola", "244", "安哥拉"));
        countries.add(new PhoneHomeOwnership("Anguilla", "1264", "安圭拉岛"));
        countries.add(new PhoneHomeOwnership("Antigua and Barbuda", "1268", "安提瓜和巴布达"));

        countries.add(new PhoneHomeOwnership("Argentina", "54", "阿根廷"));
        countries.add(new PhoneHomeOwnership("Armenia", "374", "亚美尼亚"));
        countries.add(new PhoneHomeOwnership("Aruba", "297", "阿鲁巴"));
        countries.add(new PhoneHomeOwnership("Australia", "61", "澳大利亚"));
        countries.add(new PhoneHomeOwnership("Austria", "43", "奥地利"));

        countries.add(new PhoneHomeOwnership("Azerbaijan", "994", "阿塞拜疆"));
        // Fourteen A entries fill indices 8 to 21, so Bahamas at index 22 starts the B group.
        countries.add(new PhoneHomeOwnership("Bahamas", "1242", "巴哈马群岛"));
        countries.add(new PhoneHomeOwnership("Bahrain", "973", "巴林"));
        countries.add(new PhoneHomeOwnership("Bangladesh", "880", "孟加拉共和国"));
        countries.add(new PhoneHomeOwnership("Barbados", "1246", "巴巴多斯"));

        countries.add(new PhoneHomeOwnership("Belarus", "375", "白俄罗斯"));
        countries.add(new PhoneHomeOwnership("Belgium", "32", "比利时"));
        countries.add(new PhoneHomeOwnership("Belize", "501", "伯利兹"));
        countries.add(new PhoneHomeOwnership("Benin", "229", "贝宁"));
        countries.add(new PhoneHomeOwnership("Bermuda", "1441", "百慕大群岛"));

        countries.add(new PhoneHomeOwnership("Bhutan", "975", "不丹"));
        countries.add(new PhoneHomeOwnership("Bolivia", "591", "玻利维亚"));
        countries.add(new PhoneHomeOwnership("Bosnia and Herzegovina", "387", "波黑(波斯尼亚和黑塞哥维那)"));
        countries.add(new PhoneHomeOwnership("Botswana", "267", "博茨瓦纳"));
        countries.add(new PhoneHomeOwnership("Brazil", "55", "巴西"));

        countries.add(new PhoneHomeOwnership("Brunei Darussalam", "673", "文莱达鲁萨兰国"));
        countries.add(new PhoneHomeOwnership("Bulgaria", "359", "保加利亚"));
        countries.add(new PhoneHomeOwnership("Burkina Faso", "226", "布基纳法索"));
        countries.add(new PhoneHomeOwnership("Burundi", "257", "布隆迪"));
        countries.add(new PhoneHomeOwnership("Cambodia", "855", "柬埔寨"));

        countries.add(new PhoneHomeOwnership("Cameroon", "237", "喀麦隆"));
        countries.add(new PhoneHomeOwnership("Cape Verde", "238", "佛得角"));
        countries.add(new PhoneHomeOwnership("Cayman Islands", "1345", "开曼群岛"));
        countries.add(new PhoneHomeOwnership("Central African Republic", "236", "中非共和国"));
        countries.add(new PhoneHomeOwnership("Chad", "235", "乍得"));

        countries.add(new PhoneHomeOwnership("Chile", "56", "智利"));
        countries.add(new PhoneHomeOwnership("Colombia", "57", "哥伦比亚"));
        countries.add(new PhoneHomeOwnership("Comoros", "269", "科摩罗"));
        countries.add(new PhoneHomeOwnership("Congo", "242", "刚果"));
        countries.add(new PhoneHomeOwnership("Congo The Democratic Republic", "243", "刚果民主共和国"));

        countries.add(new PhoneHomeOwnership("Cook Islands", "682", "库克群岛"));
        countries.add(new PhoneHomeOwnership("Costa Rica", "506", "哥斯达黎加"));
        countries.add(new PhoneHomeOwnership("Cote D'ivoire", "225", "科特迪瓦"));
        countries.add(new PhoneHomeOwnership("Croatia", "385", "克罗地亚"));
        countries.add(new PhoneHomeOwnership("Cuba", "53", "古巴"));

        countries.add(new PhoneHomeOwnership("Cyprus", "357", "塞浦路斯"));
        countries.add(new PhoneHomeOwnership("Czech Republic", "420", "捷克共和国"));
        countries.add(new PhoneHomeOwnership("Denmark", "45", "丹麦"));
        countries.add(new PhoneHomeOwnership("Djibouti", "253", "吉布提"));
        countries.add(new PhoneHomeOwnership("Dominica", "1767", "多米尼克"));

        countries.add(new PhoneHomeOwnership("Dominican Republic", "1809", "多米尼加共和国"));
        countries.add(new PhoneHomeOwnership("Ecuador", "593", "厄瓜多尔"));
        countries.add(new PhoneHomeOwnership("Egypt", "20", "埃及"));
        countries.add(new PhoneHomeOwnership("El Salvador", "503", "萨尔瓦多"));
        countries.add(new PhoneHomeOwnership("Equatorial Guinea", "240", "赤道几内亚"));

        countries.add(new PhoneHomeOwnership("Eritrea", "291", "厄立特里亚"));
        countries.add(new PhoneHomeOwnership("Estonia", "372", "爱沙尼亚"));
        countries.add(new PhoneHomeOwnership("Ethiopia", "251", "埃塞俄比亚"));
        countries.add(new PhoneHomeOwnership("Falkland Islands", "500", "福克兰群岛"));
        countries.add(new PhoneHomeOwnership("Faroe Islands", "298", "法罗群岛"));

        countries.add(new PhoneHomeOwnership("Fiji", "679", "斐济"));
        countries.add(new PhoneHomeOwnership("Finland", "358", "芬兰"));
        countries.add(new PhoneHomeOwnership("French Guiana", "594", "法属圭亚那"));
        countries.add(new PhoneHomeOwnership("French Polynesia", "689", "法属玻利尼西亚"));
        countries.add(new PhoneHomeOwnership("Gabon", "241", "加蓬"));

        countries.add(new PhoneHomeOwnership("Gambia", "220", "冈比亚"));
        countries.add(new PhoneHomeOwnership("Georgia", "995", "格鲁吉亚"));
        countries.add(new PhoneHomeOwnership("Germany", "49", "德国"));
        countries.add(new PhoneHomeOwnership("Ghana", "233", "加纳"));
        countries.add(new PhoneHomeOwnership("Gibraltar", "350", "直布罗陀"));

        countries.add(new PhoneHomeOwnership("Greece", "30", "希腊"));
        countries.add(new PhoneHomeOwnership("Greenland", "299", "格陵兰岛"));
        countries.add(new PhoneHomeOwnership("Grenada", "1473", "格林纳达"));
        countries.add(new PhoneHomeOwnership("Guadeloupe", "590", "瓜德罗普"));
        countries.add(new PhoneHomeOwnership("Guam", "1671", "关岛"));

        countries.add(new PhoneHomeOwnership("Guatemala", "502", "危地马拉"));
        countries.add(new PhoneHomeOwnership("Guernsey", "44", "根西"));
        countries.add(new PhoneHomeOwnership("Guinea", "224", "几内亚"));
        countries.add(new PhoneHomeOwnership("Guinea-Bissau", "245", "几内亚比绍共和国"));
        countries.add(new PhoneHomeOwnership("Guyana", "592", "圭亚那"));

        countries.add(new PhoneHomeOwnership("Haiti", "509", "海地"));
        countries.add(new PhoneHomeOwnership("Honduras", "504", "洪都拉斯"));
        countries.add(new PhoneHomeOwnership("Hungary", "36", "匈牙利"));
        countries.add(new PhoneHomeOwnership("Iceland", "354", "冰岛"));
        countries.add(new PhoneHomeOwnership("India", "91", "印度"));

        countries.add(new PhoneHomeOwnership("Indonesia", "62", "印度尼西亚"));
        countries.add(new PhoneHomeOwnership("Iran Islamic Republic", "98", "伊朗"));
        countries.add(new PhoneHomeOwnership("Iraq", "964", "伊拉克"));
        countries.add(new PhoneHomeOwnership("Ireland", "353", "爱尔兰"));
        countries.add(new PhoneHomeOwnership("Isle of Man", "44", "马恩"));

        countries.add(new PhoneHomeOwnership("Israel", "972", "以色列"));
        countries.add(new PhoneHomeOwnership("Italy", "39", "意大利"));
        countries.add(new PhoneHomeOwnership("Jamaica", "1876", "牙买加"));
        countries.add(new PhoneHomeOwnership("Japan", "81", "日本"));
        countries.add(new PhoneHomeOwnership("Jersey", "44", "泽西"));

        countries.add(new PhoneHomeOwnership("Jordan", "962", "约旦"));
        countries.add(new PhoneHomeOwnership("Kazakhstan", "7", "哈萨克斯坦"));
        countries.add(new PhoneHomeOwnership("Kenya", "254", "肯尼亚"));
        countries.add(new PhoneHomeOwnership("Korea Democratic People's Republic", "850", "朝鲜"));
        countries.add(new PhoneHomeOwnership("Korea Republic", "82", "韩国"));

        countries.add(new PhoneHomeOwnership("Kosovo", "381", "科索沃"));
        countries.add(new PhoneHomeOwnership("Kuwait", "965", "科威特"));
        countries.add(new PhoneHomeOwnership("Kyrgyzstan", "996", "吉尔吉斯斯坦"));
        countries.add(new PhoneHomeOwnership("Lao People's Democratic Republic", "856", "老挝人民民主共和国"));
        countries.add(new PhoneHomeOwnership("Latvia", "371", "拉脱维亚"));

        countries.add(new PhoneHomeOwnership("Lebanon", "961", "黎巴嫩"));
        countries.add(new PhoneHomeOwnership("Lesotho", "266", "莱索托"));
        countries.add(new PhoneHomeOwnership("Liberia", "231", "利比里亚"));
        countries.add(new PhoneHomeOwnership("Libyan Arab Jamahiriya", "218", "利比亚"));
        countries.add(new PhoneHomeOwnership("Liechtenstein", "423", "列支敦斯登"));

        countries.add(new PhoneHomeOwnership("Lithuania", "370", "立陶宛"));
        countries.add(new PhoneHomeOwnership("Luxembourg", "352", "卢森堡"));
        countries.add(new PhoneHomeOwnership("Macedonia", "389", "马其顿王国"));
        countries.add(new PhoneHomeOwnership("Madagascar", "261", "马达加斯加"));
        countries.add(new PhoneHomeOwnership("Malawi", "265", "马拉维"));

        countries.add(new PhoneHomeOwnership("Malaysia", "60", "马来西亚"));
        countries.add(new PhoneHomeOwnership("Maldives", "960", "马尔代夫"));
        countries.add(new PhoneHomeOwnership("Mali", "223", "马里"));
        countries.add(new PhoneHomeOwnership("Malta", "356", "马耳他"));
        countries.add(new PhoneHomeOwnership("Martinique", "596", "马提尼克"));

        countries.add(new PhoneHomeOwnership("Mauritania", "222", "毛里塔尼亚"));
        countries.add(new PhoneHomeOwnership("Mauritius", "230", "毛里求斯"));
        countries.add(new PhoneHomeOwnership("Mexico", "52", "墨西哥"));
        countries.add(new PhoneHomeOwnership("Moldova", "373", "摩尔多瓦"));
        countries.add(new PhoneHomeOwnership("Monaco", "377", "摩纳哥"));

        countries.add(new PhoneHomeOwnership("Mongolia", "976", "蒙古"));
        countries.add(new PhoneHomeOwnership("Montenegro", "382", "黑山共和国"));
        countries.add(new PhoneHomeOwnership("Montserrat", "1664", "蒙特塞拉特岛"));
        countries.add(new PhoneHomeOwnership("Morocco", "212", "摩洛哥"));
        countries.add(new PhoneHomeOwnership("Mozambique", "258", "莫桑比克"));

        countries.add(new PhoneHomeOwnership("Myanmar", "95", "缅甸"));
        countries.add(new PhoneHomeOwnership("Namibia", "264", "纳米比亚"));
        countries.add(new PhoneHomeOwnership("Nepal", "977", "尼泊尔"));
        countries.add(new PhoneHomeOwnership("Netherlands", "31", "荷兰"));
        countries.add(new PhoneHomeOwnership("Netherlands Antilles", "599", "荷属安的列斯群岛"));

        countries.add(new PhoneHomeOwnership("New Caledonia", "687", "新喀里多尼亚"));
        countries.add(new PhoneHomeOwnership("New Zealand", "64", "新西兰"));
        countries.add(new PhoneHomeOwnership("Nicaragua", "505", "尼加拉瓜"));
        countries.add(new PhoneHomeOwnership("Niger", "227", "尼日尔"));
        countries.add(new PhoneHomeOwnership("Nigeria", "234", "尼日利亚"));

        countries.add(new PhoneHomeOwnership("Norway", "47", "挪威"));
        countries.add(new PhoneHomeOwnership("Oman", "968", "阿曼"));
        countries.add(new PhoneHomeOwnership("Pakistan", "92", "巴基斯坦"));
        countries.add(new PhoneHomeOwnership("Palau", "680", "帕劳"));
        countries.add(new PhoneHomeOwnership("Panama", "507", "巴拿马"));

        countries.add(new PhoneHomeOwnership("Papua New Guinea", "675", "巴布亚新几内亚"));
        countries.add(new PhoneHomeOwnership("Paraguay", "595", "巴拉圭"));
        countries.add(new PhoneHomeOwnership("Peru", "51", "秘鲁"));
        countries.add(new PhoneHomeOwnership("Philippines", "63", "菲律宾"));
        countries.add(new PhoneHomeOwnership("Poland", "48", "波兰"));
        countries.add(new PhoneHomeOwnership("Portugal", "351", "葡萄牙"));
        countries.add(new PhoneHomeOwnership("Puerto Rico", "1787", "波多黎各"));
        countries.add(new PhoneHomeOwnership("Qatar", "974", "卡塔尔"));
        countries.add(new PhoneHomeOwnership("Reunion", "262", "留尼旺"));
        countries.add(new PhoneHomeOwnership("Romania", "40", "罗马尼亚"));
        countries.add(new PhoneHomeOwnership("Russian Federation", "7", "俄罗斯联邦"));
        countries.add(new PhoneHomeOwnership("Rwanda", "250", "卢旺达"));
        countries.add(new PhoneHomeOwnership("Saint Kitts and Nevis", "1869", "圣基茨和尼维斯"));
        countries.add(new PhoneHomeOwnership("Saint Lucia", "1758", "圣卢西亚岛"));
        countries.add(new PhoneHomeOwnership("Saint Vincent and the Grenadines", "1784", "圣文森特和格林纳丁斯"));
        countries.add(new PhoneHomeOwnership("Samoa", "685", "萨摩亚群岛"));
        countries.add(new PhoneHomeOwnership("San Marino", "378", "圣马力诺"));
        countries.add(new PhoneHomeOwnership("Saudi Arabia", "966", "沙特阿拉伯"));
        countries.add(new PhoneHomeOwnership("Senegal", "221", "塞内加尔"));
        countries.add(new PhoneHomeOwnership("Serbia", "381", "塞尔维亚"));
        countries.add(new PhoneHomeOwnership("Seychelles", "248", "塞舌尔"));
        countries.add(new PhoneHomeOwnership("Sierra Leone", "232", "塞拉利昂"));
        countries.add(new PhoneHomeOwnership("Singapore", "65", "新加坡"));
        countries.add(new PhoneHomeOwnership("Slovakia", "421", "斯洛伐克"));
        countries.add(new PhoneHomeOwnership("Slovenia", "386", "斯洛文尼亚"));
        countries.add(new PhoneHomeOwnership("Solomon Islands", "677", "所罗门群岛"));
        countries.add(new PhoneHomeOwnership("Somalia", "252", "索马里"));
        countries.add(new PhoneHomeOwnership("South Africa", "27", "南非"));
        countries.add(new PhoneHomeOwnership("South Sudan", "211", "南苏丹"));
        countries.add(new PhoneHomeOwnership("Spain", "34", "西班牙"));
        countries.add(new PhoneHomeOwnership("Sri Lanka", "94", "斯里兰卡"));
        countries.add(new PhoneHomeOwnership("Sudan", "249", "苏丹"));

        countries.add(new PhoneHomeOwnership("Suriname", "597", "苏里南"));
        countries.add(new PhoneHomeOwnership("Swaziland", "268", "斯威士兰"));
        countries.add(new PhoneHomeOwnership("Sweden", "46", "瑞典"));
        countries.add(new PhoneHomeOwnership("Switzerland", "41", "瑞士"));
        countries.add(new PhoneHomeOwnership("Syrian Arab Republic", "963", "阿拉伯叙利亚共和国"));

        countries.add(new PhoneHomeOwnership("Tajikistan", "992", "塔吉克斯坦"));
        countries.add(new PhoneHomeOwnership("Tanzania United Republic", "255", "坦桑尼亚"));
        countries.add(new PhoneHomeOwnership("Thailand", "66", "泰国"));
        countries.add(new PhoneHomeOwnership("Timor-Leste", "670", "东帝汶"));
        countries.add(new PhoneHomeOwnership("Togo", "228", "多哥"));

        countries.add(new PhoneHomeOwnership("Tonga", "676", "汤加"));
        countries.add(new PhoneHomeOwnership("Trinidad and Tobago", "1868", "特立尼达和多巴哥"));
        countries.add(new PhoneHomeOwnership("Tunisia", "216", "突尼斯"));
        countries.add(new PhoneHomeOwnership("Turkey", "90", "土耳其"));
        countries.add(new PhoneHomeOwnership("Turkmenistan", "993", "土库曼斯坦"));

        countries.add(new PhoneHomeOwnership("Turks and Caicos Islands", "1649", "特克斯和凯科斯群岛"));

        countries.add(new PhoneHomeOwnership("Uganda", "256", "乌干达"));
        countries.add(new PhoneHomeOwnership("Ukraine", "380", "乌克兰"));
        countries.add(new PhoneHomeOwnership("United Arab Emirates", "971", "阿拉伯联合酋长国"));

        countries.add(new PhoneHomeOwnership("Uruguay", "598", "乌拉圭"));
        countries.add(new PhoneHomeOwnership("Uzbekistan", "998", "乌兹别克斯坦"));
        countries.add(new PhoneHomeOwnership("Vanuatu", "678", "瓦努阿图"));
        countries.add(new PhoneHomeOwnership("Venezuela", "58", "委内瑞拉"));
        countries.add(new PhoneHomeOwnership("Viet Nam", "84", "越南"));

        countries.add(new PhoneHomeOwnership("Virgin Islands British", "1284", "英属维尔京群岛"));
        countries.add(new PhoneHomeOwnership("Yemen", "967", "也门"));
        countries.add(new PhoneHomeOwnership("Zambia", "260", "赞比亚"));
        // Last entry; its leading character forms the final group, which getSectionForPosition
        // returns for any position past the last group start.
        countries.add(new PhoneHomeOwnership("Zimbabwe", "263", "津巴布韦"));
    }

    // Index of the first entry for each distinct leading character
    private int[] computeSectionPositions() {
        // Maps each leading character to the first index where it appears. The map serves only as
        // a seen-set; the list keeps the group starts in list order, which is ascending.
        Map<String, Integer> sections = new HashMap<String, Integer>();
        ArrayList<Integer> sectionPositionList = new ArrayList<Integer>();
        for (int i = 0; i < countries.size(); i++) {
            String name = countries.get(i).getmCountryName();
            // Only the first occurrence of a character opens a group. An entry whose character
            // already appeared earlier, but not directly before it, would open no new group, so
            // rows with the same leading character must be contiguous. Every name must be
            // non-empty for substring(0, 1) to succeed.
            if (!sections.containsKey(name.substring(0, 1))) {
                sections.put(name.substring(0, 1), i);
                sectionPositionList.add(i);
            }
        }
        // Unboxes the collected indices into the primitive array the adapter searches.
        int[] array = new int[sectionPositionList.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = sectionPositionList.get(i);
        }
        return array;
    }

    @Override
    protected void initClicks() {
        // Runs the base class setup before this screen's own setup.
        super.initClicks();

        // Order matters: the section arrays are derived from the filled list, and the adapter
        // reads them as soon as the list view asks for rows or headers.
        initCountries();
        sectionPositions = computeSectionPositions();
        boxedSectionPositions = toIntegerArray(sectionPositions);
        adapter = new CountryAdapter();
        listView.setDividerHeight(1);
        StickyListHeadersListView stickyList = this.listView;
        // From here the list view pulls counts, rows and headers from the adapter.
        stickyList.setAdapter(adapter);
        // Uses the click position directly as the index into countries.
        stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                // The caller receives the Chinese name under "countryName" and the plus-prefixed
                // code, e.g. "+86", under "countryCode".
                intent.putExtra("countryName", countries.get(position).getmCountryNameCN());
                intent.putExtra("countryCode", "+"+countries.get(position).getmCountryCode());
                // The result must be set before finish so that it is delivered with RESULT_OK.
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        // Asks the attached list to refresh from the adapter's current data.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_country_selected_layout);
        // Binding must come before initClicks, which uses the bound listView.
        unbinder = ButterKnife.bind(this);

        initClicks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against the case where onCreate ended before the bind call assigned unbinder.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
