CREATE TABLE home_menu_tbl(id TEXT,title TEXT,subtitle TEXT,icon TEXT,file_name TEXT);
INSERT INTO home_menu_tbl VALUES
('1','About Bali Diving','Island and seasons','','about.html'),
('2','Dive Sites','Where to dive','',''),
('3','Pre-Dive','Plan and check','',''),
('4','Fish & Coral','Reef life','',''),
('5','Credits','Who made this','','credits.html');
CREATE TABLE dive_sites_tbl(id TEXT,site_id TEXT,name TEXT,description TEXT,thumb_image TEXT,image TEXT,full_image TEXT);
INSERT INTO dive_sites_tbl VALUES
('1','1','Amed','Quiet fishing villages on the east coast with calm bays and easy shore entries.','map_amed','map_amed','map_amed'),
('2','2','Menjangan','A small island in the northwest park with clear water and steep walls.','map_menjangan','map_menjangan','map_menjangan'),
('3','3','Nusa Penida','Cool currents and big animals off the islands south of Sanur.','map_nusa','map_nusa','map_nusa'),
('4','4','Padang Bai','A busy harbour town with sheltered coves and varied reefs.','map_padang','map_padang','map_padang'),
('5','5','Candidasa','Rocky islets offshore with strong water and schooling fish.','map_candidasa','map_candidasa','map_candidasa'),
('6','6','Tulamben','Black sand slopes and a famous wreck close to the beach.','map_tulamben','map_tulamben','map_tulamben');
CREATE TABLE dive_points_tbl(id TEXT,site_id TEXT,name TEXT,depth TEXT,level TEXT,description TEXT,tips TEXT,map TEXT,pictures TEXT);
INSERT INTO dive_points_tbl VALUES
('1','1','Jemeluk Bay','5-30 m','Beginner','A sloping reef in a calm bay.','Enter near the boats.','map_amed','reef_1,reef_2,reef_3'),
('2','1','Japanese Wreck','3-12 m','Beginner','A small sunken ship near shore.','Good for snorkelers too.','map_amed','reef_2'),
('3','1','Jemeluk Wall','10-40 m','Intermediate','A wall dropping into blue water.','Watch your depth.','map_amed','reef_1,reef_3'),
('4','1','Lipah Bay','5-20 m','Beginner','Gentle slope with soft corals.','','map_amed','reef_3'),
('5','1','Bunutan Slope','8-25 m','Intermediate','Sandy slope with coral heads.','Look for pipefish.','map_amed','reef_1,reef_2'),
('6','2','Pos 1','5-35 m','Beginner','Reef flat leading to a wall.','','map_menjangan','reef_1'),
('7','2','Pos 2','5-40 m','Intermediate','A wall full of sea fans.','Drift slowly along.','map_menjangan','reef_2,reef_3'),
('8','2','Anchor Point','20-40 m','Advanced','An old anchor on a deep wall.','Plan a short bottom time.','map_menjangan','reef_3'),
('9','2','Garden Eel Point','10-30 m','Intermediate','Sand patch with eels.','Move slowly.','map_menjangan','reef_1,reef_2,reef_3'),
('10','2','Cave Point','5-30 m','Intermediate','Overhangs and small caves.','Bring a torch.','map_menjangan','reef_2'),
('11','2','Temple Wall','5-30 m','Beginner','Wall below the island shrine.','','map_menjangan','reef_1,reef_3'),
('12','2','Eel Garden','8-25 m','Beginner','Shallow slope with many eels.','Stay off the sand.','map_menjangan','reef_3'),
('13','2','Coral Garden','3-15 m','Beginner','Shallow hard coral field.','Great for a second dive.','map_menjangan','reef_1'),
('14','2','Bat Cave','5-20 m','Intermediate','A cave home to fruit bats above water.','','map_menjangan','reef_2,reef_3'),
('15','3','Manta Point','5-20 m','Intermediate','Cleaning station visited by mantas.','Keep your distance.','map_nusa','reef_1,reef_2'),
('16','3','Crystal Bay','5-30 m','Intermediate','Clear bay known for sunfish season.','Mind the down currents.','map_nusa','reef_1,reef_2,reef_3'),
('17','3','Toyapakeh','5-25 m','Intermediate','Rich reef with drifting currents.','Use a reef hook only on rock.','map_nusa','reef_3'),
('18','3','Blue Corner','10-40 m','Advanced','Strong current corner with big fish.','For experienced divers.','map_nusa','reef_2'),
('19','3','SD Point','5-25 m','Intermediate','Sloping reef near an old school.','','map_nusa','reef_1'),
('20','3','Ped','5-25 m','Beginner','Gentle drift along a long reef.','Relax and drift.','map_nusa','reef_2,reef_3'),
('21','3','Sental','5-20 m','Intermediate','Quiet reef with big turtles.','','map_nusa','reef_1,reef_3'),
('22','3','Gamat Bay','5-30 m','Intermediate','Small bay with swirling water.','Stay close to the guide.','map_nusa','reef_2'),
('23','3','Malibu Point','10-35 m','Advanced','Open reef with sharks passing.','Watch for strong currents.','map_nusa','reef_3'),
('24','3','Batu Abah','5-25 m','Intermediate','Boulders under a high cliff.','','map_nusa','reef_1,reef_2'),
('25','3','Mangrove Point','3-20 m','Beginner','Easy drift near mangroves.','Good first drift dive.','map_nusa','reef_1,reef_2,reef_3'),
('26','4','Blue Lagoon','3-20 m','Beginner','Small bay with clear calm water.','Fine for night dives.','map_padang','reef_1'),
('27','4','Jepun','5-20 m','Beginner','Sandy slope with small critters.','','map_padang','reef_2,reef_3'),
('28','4','Tanjung Sari','5-25 m','Intermediate','Reef near a rocky point.','Check the tide.','map_padang','reef_3'),
('29','4','Bias Tugel','5-30 m','Intermediate','White beach reef with cool water.','','map_padang','reef_1,reef_3'),
('30','4','Pura Jepun Slope','8-20 m','Beginner','Soft coral slope near a temple.','Look under ledges.','map_padang','reef_2'),
('31','5','Gili Tepekong','10-40 m','Advanced','Rocky islet with canyons and surge.','Only on calm days.','map_candidasa','reef_1,reef_2,reef_3'),
('32','6','USAT Liberty Wreck','5-30 m','Beginner','A large cargo ship on the slope.','Dive early to avoid crowds.','map_tulamben','reef_1,reef_2,reef_3'),
('33','6','Drop Off','5-40 m','Intermediate','A steep wall east of the bay.','','map_tulamben','reef_2'),
('34','6','Seraya Secrets','5-20 m','Beginner','Black sand with tiny critters.','Bring a magnifier.','map_tulamben','reef_3'),
('35','6','Kubu Reef','3-15 m','Beginner','Shallow garden with statues.','','map_tulamben','reef_1,reef_3'),
('36','6','Batu Kelebit','10-35 m','Intermediate','Ridges of coral with big fish.','Watch your air.','map_tulamben','reef_1,reef_2');
CREATE TABLE pre_dive_tbl(id TEXT,title TEXT,description TEXT,file_name TEXT,type TEXT);
INSERT INTO pre_dive_tbl VALUES
('1','Dive Briefing','What to hear before a dive','briefing.htm','1'),
('2','Buddy Check','Check gear with your buddy','buddy_check.htm','1'),
('3','Code of Conduct','How to behave underwater','code_of_conduct.html','1'),
('4','Conservation','Help protect the reef','conservation.html','1'),
('5','Fish Signals','Signs for common fish','Fish_Signals','2'),
('6','Hand Signals','Basic diver signs','Hand_Signals','2');
CREATE TABLE fishes_tbl(id TEXT,name TEXT,image TEXT,description TEXT,latin_name TEXT,size TEXT);
INSERT INTO fishes_tbl VALUES
('1','Clownfish','fish_1','Orange fish living in anemones.','Amphiprion ocellaris','11 cm'),
('2','Moorish Idol','fish_2','Striped fish with a long fin.','Zanclus cornutus','23 cm'),
('3','Parrotfish','fish_3','Colourful fish that bites coral.','Scarus sp.','50 cm'),
('4','Napoleon Wrasse','fish_4','Huge wrasse with a bumped head.','Cheilinus undulatus','2 m'),
('5','Oceanic Mola','fish_5','Giant flat fish seen in cool water.','Mola mola','3 m'),
('6','Blue-spotted Stingray','fish_6','Small ray hiding under ledges.','Taeniura lymma','35 cm');
CREATE TABLE corals_tbl(id TEXT,name TEXT,image TEXT,description TEXT,latin_name TEXT,size TEXT);
INSERT INTO corals_tbl VALUES
('1','Brain Coral','coral_1','Round coral with grooves.','Diploria sp.','2 m'),
('2','Staghorn Coral','coral_2','Branching coral like antlers.','Acropora cervicornis','2 m'),
('3','Sea Fan','coral_3','Flat net of fine branches.','Gorgonia sp.','1 m'),
('4','Table Coral','coral_4','Wide flat coral plate.','Acropora sp.','3 m'),
('5','Mushroom Coral','coral_5','Single free living polyp.','Fungia sp.','25 cm');
